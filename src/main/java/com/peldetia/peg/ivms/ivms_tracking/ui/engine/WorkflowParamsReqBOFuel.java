/*
 * Holds the parameters for one request in a single mutable object, filled in piece by piece
 * through setters before use. Most setters copy a caller's value into a private field. The
 * no-argument setters instead fix a field to a constant, or to the model of the running device, so
 * a caller that never calls them leaves that field at its Java default. Inside this class only
 * toString reads the fields, and it reports just four of them, with the password masked.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.engine;

import android.os.Build;

/**
 * Only the implicit no-argument constructor exists, so every String field starts as null and every
 * int as 0 until a setter runs. Booleans are the exception where they are initialised below.
 */
public class WorkflowParamsReqBOFuel {

	private String strUserId = null;
	/**
	 * This is the one field that toString never prints in clear text.
	 */
	private String strPassword = null;
	private String strLoggedInUsrId = null;
	private String approverComments = null;
	
	private String strDeviceNotificationKey = null;
	/**
	 * AssetStatus is a separate field from strAssetStatus further down. setAssetStatus writes only
	 * this one, and only this one appears in toString.
	 */
	private String AssetStatus = null;
	private String cust_device_id=null;
	
    private String strTaskId = null;
	/**
	 * Written only by setOs_type(), which takes no argument and stores a fixed value.
	 */
	private String os_type = null;
	/**
	 * deviceType and device_type are two distinct fields. deviceType is filled from the running
	 * device by setDeviceType(), while device_type takes whatever the caller passes to
	 * setDevice_type.
	 */
	private String deviceType=null;
	private String user_org_name= null;
	private String last_login_at;
	private String cust_device_no;
	private String device_type= null;
	private String new_app_version= null;
	private String new_app_desc= null;
	private String new_app_released_date= null;
	private String newUserName = null;
	private String newImeiNo = null;
	private String strScreenId = null;
	private String newTenantName = null;
	private String newTenantURL = null;
	private String pidName = null;
	private String reqTenantName = null;
	private String device_os_type= null;
	private String google_notification_key= null;
	private String strTenantId= null;
	private String mobile_imei = null;
	private String strESN = null;
	private String JSESSIONID = null;
	private String strRegNo = null;
	private String Resourceid = null;
	private String strTimeUOM = null;
	private String custMobileNo = null;
	private String custEmailId = null;
	private String custName = null;
	private String installingMobileDeviceNo = null;
	private String strTenant = null;
	private String registrationKey = null;
	private String appExpiryPeriod = null;
	
	/**
	 * These three flags start as true, so a request built without calling their setters carries
	 * true for each. Only an explicit setter call with false turns one off.
	 */
	private boolean is_approved = true; 
	private boolean isTimeBasedFilter = true; 
	private boolean isWithNDays = true; 
	/**
	 * Stays 0 until setLastIgnitionOnTime is called. No unit or epoch is fixed here; the value is
	 * stored exactly as given.
	 */
	private long lastIgnitionOnTime;
	
	private String userComments = null;
	private String  strRegistrationKey = null;
	private String strRequestedAction = null;
	/**
	 * Written by setStrApprovedByAdminDeviceNo, whose name does not match this field's name.
	 * Searching for a setter by the field name will not find it.
	 */
	private String strActedAdminDeviceNo;
	private String esn;
	/**
	 * The counters below are plain ints that default to 0. Each setter overwrites its counter
	 * rather than adding to it, so a caller must pass the running total.
	 */
	private int home_page_count;
	private int dashboad_count;
	private int moving_page_count;
	private int non_moving_count;
	private int non_reporting_count;
	private int map_cluster_view_count;
	private int map_daily_history_count;
	private int report_daily_count;
	private int search_by_count;
	private int feed_back_count;
	private int map_tripbased_count;
	
	private String mob_changeUserTenantMapping;
	
	private String MON;
	
	/**
	 * The parameter differs from the field only in letter case, so the bare assignment reaches the
	 * field without needing this.
	 */
	public void setMON(String mON) {
		MON = mON;
	}
	private String EventCode;
	/**
	 * As with setMON, the lower-case parameter keeps the bare assignment pointing at the field.
	 */
	public void setEventCode(String eventCode) {
		EventCode = eventCode;
	}
	/**
	 * Five independent range strings. Nothing here checks their format or their order relative to
	 * each other.
	 */
	private String strAssetUtilRange1;
	private String strAssetUtilRange2;
	private String strAssetUtilRange3;
	private String strAssetUtilRange4;
	private String strAssetUtilRange5;
	private String strAssetStatus;
	private String strAssetModel;
	
	private String filePath;
	private String deviceAppVersion;
	private String queryTitle;
	private String queryDescription;
	private String queryType;
	private String mobDeviceId;
	
	private String notification_type;
	private String date;
	private String notification_title;
	private String notification_to;
	private String notification_desc;
	private String strReportName;
	private String strCrtkey;
	private String strReportType;
	private String outputType;
	private String PieChart;
	
	
	private String assetId = null;
	private String assetList = null;
	/**
	 * The paging values start at 0. setStart, setLimit and setPage take no arguments and set 0, 3
	 * and 1 respectively. Without those calls, page and limit both stay at 0, not 1 and 3.
	 */
	private int start;
	private int limit;
	private int page;
	private String reportDate = null;
	private String startDateTime = null;
	private String endDateTime = null;
	private String userCompanyName;
	private String timePeriod;
	/**
	 * multiDate has no initialiser, so it starts false, unlike the three flags above that start
	 * true.
	 */
	private boolean multiDate;
    
	private String company_name = null;
	private String strResourceStatus;
	private String strResourceBase;
	private String strResourceCategory;
	private String strEventTypes;
	private String strEventStatus;
	private String strDistanceUOM;
	private String strDrivingHours;
	private String strDateRange;
	
	private String strDateFrom;
	private String strDateTo;
	private String strDateTimeFrom;
	private String strDateTimeTo;
	private String strResourceID;
	private String strResourceSource;
	private String strResourceName;
	private String strAssetID ;
	private String strAssetSource;
	private String strAssetRegNo;
	private String strAssetBase;
	private String strAssetCategory;
	private String strAssetGeo;
	private String strCarrierName;
	/**
	 * The limit is kept as a String; setDrillDwnLimit stores the text "1000", not a number.
	 */
	private String drillDwnLimit;
	
	private String strCarrierCode;
	
	
	public void setMobDeviceId(String mobDeviceId) {
		this.mobDeviceId = mobDeviceId;
	}
	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setMultiDate(boolean multiDate) {
		this.multiDate = multiDate;
	}
	public void setLastIgnitionOnTime(long lastIgnitionOnTime) {
		this.lastIgnitionOnTime = lastIgnitionOnTime;
	}
	public void setUserCompanyName(String userCompanyName) {
		this.userCompanyName = userCompanyName;
	}
	public void setApproverComments(String approverComments) {
		this.approverComments = approverComments;
	}
	public void setAssetList(String assetList) {
		this.assetList = assetList;
	}
	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}
	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}
	public void setStartDateTime(String startDateTime) {
		this.startDateTime = startDateTime;
	}
	public void setEndDateTime(String endDateTime) {
		this.endDateTime = endDateTime;
	}
	public void setCust_device_id(String cust_device_id) {
		this.cust_device_id = cust_device_id;
	}
	public void setLast_login_at(String last_login_at) {
		this.last_login_at = last_login_at;
	}
	public void setHome_page_count(int home_page_count) {
		this.home_page_count = home_page_count;
	}
	public void setDashboad_count(int dashboad_count) {
		this.dashboad_count = dashboad_count;
	}
	public void setMoving_page_count(int moving_page_count) {
		this.moving_page_count = moving_page_count;
	}
	public void setNon_moving_count(int non_moving_count) {
		this.non_moving_count = non_moving_count;
	}
	public void setNon_reporting_count(int non_reporting_count) {
		this.non_reporting_count = non_reporting_count;
	}
	public void setMap_cluster_view_count(int map_cluster_view_count) {
		this.map_cluster_view_count = map_cluster_view_count;
	}
	public void setMap_daily_history_count(int map_daily_history_count) {
		this.map_daily_history_count = map_daily_history_count;
	}
	public void setReport_daily_count(int report_daily_count) {
		this.report_daily_count = report_daily_count;
	}
	public void setSearch_by_count(int search_by_count) {
		this.search_by_count = search_by_count;
	}
	public void setFeed_back_count(int feed_back_count) {
		this.feed_back_count = feed_back_count;
	}
	public void setMap_tripbased_count(int map_tripbased_count) {
		this.map_tripbased_count = map_tripbased_count;
	}
	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}
	public void setNew_app_version(String new_app_version) {
		this.new_app_version = new_app_version;
	}
	public void setNew_app_desc(String new_app_desc) {
		this.new_app_desc = new_app_desc;
	}
	public void setNew_app_released_date(String new_app_released_date) {
		this.new_app_released_date = new_app_released_date;
	}
	public void setOs_type() {
		// Always stores the same literal, whatever device the code runs on.
		this.os_type = "ANDROID";
	}
	public void setDeviceType() {
		// Build.MODEL is read at the moment of the call, so the field holds the model string of
		// the device executing this code. It stays null if this is never called.
		this.deviceType = Build.MODEL;		 
	}
	public void setStrESN(String strESN) {
		this.strESN = strESN;
	}
		public void setCust_device_no(String cust_device_no) {
		this.cust_device_no = cust_device_no;
	}
	public void setNotification_type(String notification_type) {
		this.notification_type = notification_type;
	}
	public void setNotification_title(String notification_title) {
		this.notification_title = notification_title;
	}
	public void setNotification_to(String notification_to) {
		this.notification_to = notification_to;
	}
	public void setNotification_desc(String notification_desc) {
		this.notification_desc = notification_desc;
	}
	
	
	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}
	public void setQueryTitle(String queryTitle) {
		this.queryTitle = queryTitle;
	}
	public void setQueryDescription(String queryDescription) {
		this.queryDescription = queryDescription;
	}
	public void setDeviceAppVersion(String deviceAppVersion) {
		this.deviceAppVersion = deviceAppVersion;
	}
	public void setStrAssetUtilRange1(String strAssetUtilRange1) {
		this.strAssetUtilRange1 = strAssetUtilRange1;
	}
	public void setStrAssetUtilRange2(String strAssetUtilRange2) {
		this.strAssetUtilRange2 = strAssetUtilRange2;
	}
	public void setStrAssetUtilRange3(String strAssetUtilRange3) {
		this.strAssetUtilRange3 = strAssetUtilRange3;
	}
	public void setStrAssetUtilRange4(String strAssetUtilRange4) {
		this.strAssetUtilRange4 = strAssetUtilRange4;
	}
	public void setStrAssetUtilRange5(String strAssetUtilRange5) {
		this.strAssetUtilRange5 = strAssetUtilRange5;
	}
	public void setPieChart(String pieChart) {
		this.PieChart = pieChart;
	}
	/**
	 * @param jSESSIONID the JSESSIONID to set
	 */
	public void setJSESSIONID(String jSESSIONID) {
		JSESSIONID = jSESSIONID;
	}
	/**
	 * @param resourceid the resourceid to set
	 */
	public void setResourceid(String resourceid) {
		Resourceid = resourceid;
	}
	/**
	 * @param strRegNo the strRegNo to set
	 */
	public void setStrRegNo(String strRegNo) {
		this.strRegNo = strRegNo;
	}
	/**
	 * @param assetStatus the AssetStatus to set
	 */
	public void setAssetStatus(String assetStatus) {
		AssetStatus = assetStatus;
	}
	/**
	 * Resets the page to the first one.
	 */
	public void setPage() {
		// Despite its name, this does not accept a page number; each call sets page back to 1.
		this.page = 1;
	}
	/**
	 * @param outputType the outputType to set
	 */
	public void setOutputType(String outputType) {
		this.outputType = outputType;
	}
	/**
	 * @param filePath the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	/**
	 * @param strReportType the strReportType to set
	 */
	public void setStrReportType(String strReportType) {
		this.strReportType = strReportType;
	}
	/**
	 * @param strCrtkey the strCrtkey to set
	 */
	public void setStrCrtkey(String strCrtkey) {
		this.strCrtkey = strCrtkey;
	}
	/**
	 * @param strReportName the strReportName to set
	 */					
	public void setStrReportName(String strReportName) {
		this.strReportName = strReportName;
	}
	/**
	 * Sets the distance unit to kilometres.
	 */
	public void setStrDistanceUOM() {
		// A no-argument setter, so the unit cannot be changed through this class.
		this.strDistanceUOM = "KM";
	}
	public void setStrDrivingHours() {
		// Fixes the driving-hours selection to the literal "Both"; there is no way to pass another
		// value.
		this.strDrivingHours = "Both";
	}
	public void setStrEventTypes() {
		// The no-argument setters from here to setStrAssetGeo replace the default null with an
		// empty string. Afterwards the field is present but blank, which differs from never
		// calling the setter.
		this.strEventTypes = "";
	}
	public void setStrEventStatus() {
		this.strEventStatus = "";
	}
	public void setStrResourceBase() {
		this.strResourceBase = "";
	}
	public void setStrResourceCategory() {
		this.strResourceCategory = "";
	}
	public void setStrAssetBase() {
		this.strAssetBase = "";
	}
	public void setStrAssetCategory() {
		this.strAssetCategory = "";
	}
	public void setStrAssetGeo() {
		this.strAssetGeo = "";
	}
	/**
	 * @param strAssetRegNo the strAssetRegNo to set
	 */
	 
	public void setStrAssetRegNo(String strAssetRegNo) {
		this.strAssetRegNo = strAssetRegNo;
	}
	/**
	 * Keeps the given asset ID.
	 */
	public void setStrAssetID(String strAssetID) {
		this.strAssetID = strAssetID;
		
	}
	/**
	 * @param strDateTimeTo the strDateTimeTo to set
	 */
	public void setStrDateTimeTo(String strDateTimeTo) {
		this.strDateTimeTo = strDateTimeTo;
	}
	/**
	 * @param strDateTo the strDateTo to set
	 */
	public void setStrDateTo(String strDateTo) {
		this.strDateTo = strDateTo;
	}
	/**
	 * @param strDateTimeFrom the strDateTimeFrom to set
	 */
	public void setStrDateTimeFrom(String strDateTimeFrom) {
		this.strDateTimeFrom = strDateTimeFrom;
	}
	/**
	 * @param strDateFrom the strDateFrom to set
	 */
	public void setStrDateFrom(String strDateFrom) {
		this.strDateFrom = strDateFrom;
	}
	public void setStrDateRange() {
		// Always stores "Custom"; the date bounds themselves are kept in the separate strDateFrom,
		// strDateTo, strDateTimeFrom and strDateTimeTo fields.
		this.strDateRange = "Custom";
	}
	public void setStrLoggedInUsrId(String strLoggedInUsrId) {
		this.strLoggedInUsrId = strLoggedInUsrId;
	}
	
	public void setStrTaskId(String strTaskId) {
		this.strTaskId = strTaskId;
	}
	
	public void setStrUserId(String strUserId) {
		this.strUserId = strUserId;
	}
	public void setStrPassword(String strPassword) {
		this.strPassword = strPassword;
	}
	public void setStrScreenId(String strScreenId) {
		this.strScreenId = strScreenId;
	}

	public void setPidName(String pidName) {
		this.pidName = pidName;
	}
	public void setReqTenantName(String reqTenantName) {
		this.reqTenantName = reqTenantName;
	}
	public void setDevice_os_type() {
		// Stores the same literal as setOs_type, but in a different field. Calling one does not
		// fill the other, so each must be called if both fields are needed.
		this.device_os_type = "ANDROID";
	}
	
	public void setGoogle_notification_key(String google_notification_key) {
		this.google_notification_key = google_notification_key;
	}
	
	public void setStrDeviceNotificationKey(String strDeviceNotificationKey) {
		this.strDeviceNotificationKey = strDeviceNotificationKey;
	}
	
	public void setStrRegistrationKey(String strRegistrationKey) {
		this.strRegistrationKey = strRegistrationKey;
	}
	
	/**
	 * The parameter and field are named for an acted-on admin device, while the method name says
	 * approved-by. Both refer to the same single field.
	 */
	public void setStrApprovedByAdminDeviceNo(String strActedAdminDeviceNo) {
		this.strActedAdminDeviceNo = strActedAdminDeviceNo;
	}
	
	public void setStrRequestedAction(String strRequestedAction) {
		this.strRequestedAction = strRequestedAction;
	}
	
	public void setDrillDwnLimit() {
		// Fixed at the text "1000"; repeated calls change nothing.
		this.drillDwnLimit = "1000";
	}
	
	
	public void setNewUserName(String newUserName) {
		this.newUserName = newUserName;
	}
	public void setNewImeiNo(String newImeiNo) {
		this.newImeiNo = newImeiNo;
	}
	
	public void setNewTenantName(String newTenantName) {
		this.newTenantName = newTenantName;
	}
	
	public void setNewTenantURL(String newTenantURL) {
		this.newTenantURL = newTenantURL;
		}
	
	public void setEsn(String esn) {
		this.esn = esn;
	}
	
	public void setUserComments(String userComments) {
		this.userComments = userComments;
	}
	/**
	 * Passing false is the only way to clear this flag, since it starts true.
	 */
	public void setIs_approved(boolean is_approved) {
		this.is_approved = is_approved;
	}
	
	public void setTimeBasedFilter(boolean isTimeBasedFilter) {
		this.isTimeBasedFilter = isTimeBasedFilter;
	}
	public void setWithNDays(boolean isWithNDays) {
		this.isWithNDays = isWithNDays;
	}
	public void setAppExpiryPeriod(String appExpiryPeriod) {
		this.appExpiryPeriod = appExpiryPeriod;
	}
	public void setRegistrationKey(String registrationKey) {
		this.registrationKey = registrationKey;
	}
	public void setCustMobileNo(String custMobileNo) {
		this.custMobileNo = custMobileNo;
	}
	public void setCustEmailId(String custEmailId) {
		this.custEmailId = custEmailId;
	}
	public void setCustName(String custName) {
		this.custName = custName;
	}
	public void setInstallingMobileDeviceNo(String installingMobileDeviceNo) {
		this.installingMobileDeviceNo = installingMobileDeviceNo;
	}
	public void setStart() {
		// Sets start to 0, which is also the int default. Calling it only makes the starting
		// offset explicit.
		this.start = 0;
	}
	public void setLimit() {
		// Fixes the page size at 3. For example, after setStart(), setLimit() and setPage() the
		// object carries start=0, limit=3 and page=1.
		this.limit = 3;
	}
	
	@Override
	public String toString() {
		// The output includes only strUserId, strPassword, strLoggedInUsrId and AssetStatus. Every
		// other field is left out, whatever its value.
		StringBuilder builder = new StringBuilder();
		builder.append("WorkflowParamsReqBO [");
		// Each of the four fields is appended only when non-null, so unset fields leave no
		// "name=null" entry.
		if (strUserId != null) {
			builder.append("strUserId=");
			builder.append(strUserId);
			builder.append(", ");
		}
		if (strPassword != null) {
			builder.append("strPassword=");
			// The real password is never appended; any non-null password, even an empty one, shows
			// as four asterisks.
			builder.append("****");
			builder.append(", ");
		}
		if (strLoggedInUsrId != null) {
			builder.append("strLoggedInUsrId=");
			builder.append(strLoggedInUsrId);
			builder.append(", ");
		}
		if (AssetStatus != null) {
			builder.append("AssetStatus=");
			builder.append(AssetStatus);
			builder.append(", ");
		}
		
		// Every included field leaves a trailing ", " before the closing bracket. For example,
		// strUserId "u1" plus a password gives "WorkflowParamsReqBO [strUserId=u1,
		// strPassword=****, ]", and with all four fields null the result is "WorkflowParamsReqBO
		// []".
		builder.append("]");
		return builder.toString();
	}
}

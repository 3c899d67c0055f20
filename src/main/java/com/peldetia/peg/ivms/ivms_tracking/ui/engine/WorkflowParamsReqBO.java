/*
 * Holds the parameters of one server request as private fields that callers fill through setters.
 * The class has no getters, and only toString reads any field back. If it is turned into JSON with
 * Gson, the library TestClient uses for responses, each field's exact name becomes its key. Gson
 * omits null fields by default, while int, long and boolean fields always appear. The no-argument
 * setters store a fixed value instead of an argument, and several setters write a field whose name
 * differs from the setter's name, so check each assignment before renaming anything.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.engine;

import android.os.Build;

public class WorkflowParamsReqBO {

	private String strUserId = null;
	/**
	 * Whenever this is non-null, toString prints only a mask in its place, so logging the object
	 * does not show the password.
	 */
	private String strPassword = null;
	private String strLoggedInUsrId = null;
	private String approverComments = null;
	private String strDeviceNotificationKey = null;
	/**
	 * setAssetStatus writes this capitalised field, not strAssetStatus declared further down.
	 */
	private String AssetStatus=null;
	private String cust_device_id=null;
	private String strTaskId=null;
	/**
	 * os_type and device_os_type are separate fields; setOs_type and setDevice_os_type each store
	 * ANDROID in their own field only.
	 */
	private String os_type=null;
	/**
	 * deviceType gets Build.MODEL from the no-argument setDeviceType, while device_type below
	 * holds whatever setDevice_type is given.
	 */
	private String deviceType=null;
	private String user_org_name=null;
	private String device_type=null;
	private String new_app_version=null;
	private String new_app_desc=null;
	private String new_app_released_date=null;

	private String MON;
	private String newUserName = null;
	private String newImeiNo = null;
	private String strScreenId = null;
	private String newTenantName = null;
	private String newTenantURL = null;
	private String pidName = null;
	private String reqTenantName = null;
	private String device_os_type = null;
	private String google_notification_key = null;
	private String mob_changeUserTenantMapping;

	private String strTenantId = null;
	private String mobile_imei = null;
	private String strESN = null;
	/**
	 * Written only by setJSESSIONID; the upper-case name is the field's own and would be used
	 * unchanged as a key by a field-name serializer such as Gson.
	 */
	private String JSESSIONID=null;
	private String strRegNo=null;	
	private String Resourceid=null;
	private String strTimeUOM = null;
	private String custMobileNo = null;
	private String custEmailId = null;
	private String custName = null;
	private String installingMobileDeviceNo = null;
	private String strTenant = null;
	private String registrationKey = null;
	private String appExpiryPeriod = null;
	/**
	 * These three flags start as true, unlike booleans without an initialiser, which start as
	 * false. A caller must pass false explicitly to turn one off.
	 */
	private boolean is_approved = true;
	private boolean isTimeBasedFilter=true;
	private boolean isWithNDays=true;

	private String userComments=null;
	private String strRegistrationKey=null;
	private String strRequestedAction=null;

	/**
	 * start is 0 by default, and setStart writes 0 again, so calling it does not change the value.
	 */
	private int start;

	/**
	 * limit stays 0 until setLimit is called, which sets it to 3; no setter accepts a value chosen
	 * by the caller.
	 */
	private int limit;

	private String assetId = null;
	private String startDateTime  = null;
	private String company_name=null;
	private String endDateTime  = null;
	private String strDateFrom;
	private String strDateTimeFrom;
	private String strDateTo;
	private String strDateTimeTo;
	private String strDateRange;
	private String strAssetID;
	private String strAssetRegNo;
	private String strAssetBase;
	private String strAssetCategory;
	private String strAssetGeo;
	private String strAssetModel;
	private String strAssetSource;
	private String strAssetStatus;
	private String strCarrierCode;
	private String strCarrierName;
	private String strResourceBase;
	private String strResourceCategory;
	private String strResourceID;
	private String strResourceName;
	private String strResourceSource;
	private String strResourceStatus;
	private String strEventTypes;
	private String strEventStatus;
	private String strDistanceUOM;
	private String strDrivingHours;
	private String strReportType;
	private String strCrtkey;
	private String reportDate = null;
	private String strReportName;
	private String filePath;
	private String outputType;
	/**
	 * page is 0 until the no-argument setPage sets it to 1.
	 */
	private int page;
	private String EventCode;
	private String PieChart;


	/**
	 * Fields in this part are declared below their setters, which Java allows because declaration
	 * order matters only for initialisers.
	 */
	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	private String timePeriod;

	public void setDate(String date) {
		this.date = date;
	}

	private String date;
	public void setMultiDate(boolean multiDate) {
		this.multiDate = multiDate;
	}

	private boolean multiDate;

	/**
	 * A long, so it is never null; a field-based serializer includes it as 0 if the setter was
	 * never called.
	 */
	private long lastIgnitionOnTime;

	public void setLastIgnitionOnTime(long lastIgnitionOnTime) {
		this.lastIgnitionOnTime = lastIgnitionOnTime;
	}

	public void setUserCompanyName(String userCompanyName) {
		this.userCompanyName = userCompanyName;
	}

	private String userCompanyName;

	public void setApproverComments(String approverComments) {
		this.approverComments = approverComments;
	}

	public void setAssetList(String assetList) {
		this.assetList = assetList;
	}

	private String assetList;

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

	private String last_login_at;

	/**
	 * Each counter starts at 0, and its setter replaces the value rather than adding to it, so the
	 * caller must pass the full count.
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



	/**
	 * Takes no argument and always stores ANDROID, so repeated calls give the same result.
	 */
	public void setOs_type() {
		this.os_type = "ANDROID";
	}


	/**
	 * Reads Build.MODEL when called, which gives the model name from the device's build
	 * properties.
	 */
	public void setDeviceType() {
		this.deviceType = Build.MODEL;
	}


	public void setCust_device_no(String cust_device_no) {
		this.cust_device_no = cust_device_no;
	}

	private String cust_device_no;

	private String notification_type;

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

	private String notification_title;
	private String notification_to;
	private String notification_desc;

private String mobDeviceId;

	public void setMobDeviceId(String mobDeviceId) {
		this.mobDeviceId = mobDeviceId;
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

	private String queryType;
private String queryTitle;
private String queryDescription;
private String deviceAppVersion;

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

	public void setMON(String MON) {
		this.MON = MON;
	}

	/**
	 * Writes the capitalised EventCode field; the parameter differs from it only in case.
	 */
	public void setEventCode(String eventCode) {
		EventCode = eventCode;
	}

	public void setStrDeviceNotificationKey(String strDeviceNotificationKey) {
		this.strDeviceNotificationKey = strDeviceNotificationKey;
	}

	public void setPieChart(String pieChart) {
		PieChart = pieChart;
	}

	/**
	 * Despite its name, this writes strActedAdminDeviceNo, which is declared in the list below;
	 * there is no field named strApprovedByAdminDeviceNo.
	 */
	public void setStrApprovedByAdminDeviceNo(String strApprovedByAdminDeviceNo) {
		this.strActedAdminDeviceNo = strApprovedByAdminDeviceNo;
	}

	/**
	 * Six String fields in one declaration, all starting as null.
	 */
	private String strAssetUtilRange1,strAssetUtilRange2,strAssetUtilRange3,strAssetUtilRange4,strAssetUtilRange5,strActedAdminDeviceNo;

	/**
	 * esn is separate from strESN, which setStrESN fills, so setting one leaves the other
	 * unchanged.
	 */
	public void setEsn(String esn) {
		this.esn = esn;
	}

	private String esn;

	public void setStrRequestedAction(String strRequestedAction) {
		this.strRequestedAction = strRequestedAction;
	}

	public void setDevice_os_type() {
		this.device_os_type = "ANDROID";
	}

	public void setGoogle_notification_key(String google_notification_key) {
		this.google_notification_key = google_notification_key;
	}

	public void setStrRegistrationKey(String strRegistrationKey) {
		this.strRegistrationKey = strRegistrationKey;
	}

	/**
	 * Stores the text 1000, so a serializer writes it as a JSON string, whereas limit is written
	 * as a number.
	 */
	public void setDrillDwnLimit() {
		this.drillDwnLimit = "1000";
	}

	private String drillDwnLimit;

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

	public void setReqTenantName(String reqTenantName) {
		this.reqTenantName = reqTenantName;
	}

	public void setUserComments(String userComments) {
		this.userComments = userComments;
	}



	/**
	 * Passing false is the only way to change is_approved from its initial true.
	 */
	public void setIs_approved(boolean is_approved) {
		this.is_approved = is_approved;
	}

	public void setTimeBasedFilter(boolean timeBasedFilter) {
		isTimeBasedFilter = timeBasedFilter;
	}

	public void setWithNDays(boolean withNDays) {
		isWithNDays = withNDays;
	}


	public void setAppExpiryPeriod(String appExpiryPeriod) {
		this.appExpiryPeriod = appExpiryPeriod;
	}

	/**
	 * registrationKey and strRegistrationKey are two fields with two setters, and each call fills
	 * only its own field.
	 */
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


	/**
	 * Writes 0, the value start already has as an int default.
	 */
	public void setStart() {
		this.start = 0;
	}

	public void setLimit() {
		this.limit = 3;
	}


	public void setStrDateFrom(String strDateFrom) {
		this.strDateFrom = strDateFrom;
	}

	public void setStrDateTimeFrom(String strDateTimeFrom) {
		this.strDateTimeFrom = strDateTimeFrom;
	}

	public void setStrDateTo(String strDateTo) {
		this.strDateTo = strDateTo;
	}

	public void setStrDateTimeTo(String strDateTimeTo) {
		this.strDateTimeTo = strDateTimeTo;
	}

	/**
	 * Always stores Custom, whether or not any of the date setters around it have been called.
	 */
	public void setStrDateRange() {
		this.strDateRange = "Custom";
	}

	public void setStrAssetID(String strAssetID) {
		this.strAssetID = strAssetID;
	}

	public void setStrAssetRegNo(String strAssetRegNo) {
		this.strAssetRegNo = strAssetRegNo;
	}

	/**
	 * This setter and the no-argument ones that follow, up to setStrEventStatus, store an empty
	 * string instead of null. A serializer that drops nulls therefore still writes these keys,
	 * with empty values.
	 */
	public void setStrAssetBase() {
		this.strAssetBase = "";
	}

	public void setStrAssetCategory() {
		this.strAssetCategory = "";
	}

	public void setStrAssetGeo() {
		this.strAssetGeo = "";
	}

	public void setStrResourceBase() {
		this.strResourceBase = "";
	}

	public void setStrResourceCategory() {
		this.strResourceCategory = "";
	}

	public void setStrEventTypes() {
		this.strEventTypes = "";
	}

	public void setStrEventStatus() {
		this.strEventStatus = "";
	}

	/**
	 * Fixes the distance unit as KM; no setter accepts a different unit.
	 */
	public void setStrDistanceUOM() {
		this.strDistanceUOM = "KM";
	}

	/**
	 * Always stores Both; strDrivingHours has no setter that takes an argument.
	 */
	public void setStrDrivingHours() {
		this.strDrivingHours ="Both";
	}

	public void setStrReportType(String strReportType) {
		this.strReportType = strReportType;
	}

	public void setStrCrtkey(String strCrtkey) {
		this.strCrtkey = strCrtkey;
	}

	public void setStrReportName(String strReportName) {
		this.strReportName = strReportName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setOutputType(String outputType) {
		this.outputType = outputType;
	}

	public void setPage() {
		this.page = 1;
	}

	/**
	 * Writes Resourceid, which is a different field from strResourceID declared earlier.
	 */
	public void setResourceid(String resourceid) {
		Resourceid = resourceid;
	}

	public void setStrRegNo(String strRegNo) {
		this.strRegNo = strRegNo;
	}

	public void setJSESSIONID(String jSESSIONID) {
		JSESSIONID = jSESSIONID;
	}

	/**
	 * Fills strESN only; the lower-case esn field keeps whatever setEsn last stored.
	 */
	public void setStrESN(String strESN) {
		this.strESN = strESN;
	}

	public void setPidName(String pidName) {
		this.pidName = pidName;
	}

	public void setStrTaskId(String strTaskId) {
		this.strTaskId = strTaskId;
	}

	public void setStrScreenId(String strScreenId) {
		this.strScreenId = strScreenId;
	}

	public void setStrLoggedInUsrId(String strLoggedInUsrId) {
		this.strLoggedInUsrId = strLoggedInUsrId;
	}

	/**
	 * Writes the capitalised AssetStatus field, one of the four that toString reports.
	 */
	public void setAssetStatus(String assetStatus) {
		AssetStatus = assetStatus;
	}

	public void setStrUserId(String strUserId) {
		this.strUserId = strUserId;
	}

	public void setStrPassword(String strPassword) {
		this.strPassword = strPassword;
	}

	/**
	 * Reports only strUserId, strPassword, strLoggedInUsrId and AssetStatus, and skips any that is
	 * null. Each entry ends with a comma and a space, so the last one leaves a trailing separator.
	 * Example: with strUserId set to u1, any password set and the rest null, the result is
	 * WorkflowParamsReqBO [strUserId=u1, strPassword=****, ].
	 */
	@Override
	public String toString() {
		StringBuilder workflowParamsReqBO = new StringBuilder();
		workflowParamsReqBO.append("WorkflowParamsReqBO [");
		workflowParamsReqBO.append((strUserId != null )?"strUserId="+strUserId+", ":"");
		workflowParamsReqBO.append((strPassword != null )?"strPassword=****, ":"");
		workflowParamsReqBO.append((strLoggedInUsrId != null )?"strLoggedInUsrId="+strLoggedInUsrId+", ":"");
		workflowParamsReqBO.append((AssetStatus != null )?"AssetStatus="+AssetStatus+", ":"");
		// If none of the four fields is set, the result is WorkflowParamsReqBO [].
		workflowParamsReqBO.append("]");
		return workflowParamsReqBO.toString();
	}

}

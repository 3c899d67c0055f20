/*
 * Acts as a plain data holder: one boolean flag, many String values and many ArrayLists of
 * ui.model objects, with no logic beyond access. Every getter returns its field directly, and
 * every setter overwrites its field without any check. So one instance can carry whichever subset
 * of values a caller fills, and the rest stay null. A few fields have no setter, so nothing in
 * this class ever assigns them. toString renders only a fixed subset of the fields, which matters
 * when reading logged instances.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.engine;

import com.peldetia.peg.ivms.ivms_tracking.ui.model.ActiveUsersList;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.AssetStatusList;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.Assets;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.DailyEventList;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.DailySummaryList;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.DeviceTenantMappingList;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.ESNResponseBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.EventModel;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.ExpiredListModel;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.FuelMonteringData;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.GetAssetUtilizationListPieChart;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.HistoryFeeds;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.HistoryPlaybackModel;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.IdValue;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.LatModel;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.MapClickedDetails;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.PidArray;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.PreferanceModel;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.ReportModel;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.ResourceArray;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.TextAutoCompleteArray;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.TotalAsset;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.TotalTenantList;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.VehicleListModel;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.userListModel;

import java.util.ArrayList;

public class JsonResponse {

    /**
     * Starts as false, and no code in this class assigns it; isError() is its only accessor, so it
     * can turn true only through reflective field access.
     */
    private boolean isError;

    /**
     * Holds VehicleListModel items, a different element type from the assets field below, which
     * holds Assets, despite the similar names.
     */
    private ArrayList<VehicleListModel> AssetDetailsList;

    private String strStatusMsg;

    private String strUserName;

    private String roleId;

    private String strLoggedInUsrId;

    private String strUserId;

    /**
     * Kept as text rather than boolean, like isRegistrationKeyValidated and isAdminUser. This
     * class never parses these flags, so readers must compare the strings themselves and must
     * allow for null when unset.
     */
    private String isDeviceRegistered;

    private String tenantURL;

    private String isRegistrationKeyValidated;

    private String isAdminUser;

    private String strDeviceStatus;

    private String tenantName;

    private String cust_name;

    private String strReturnMessage;

    /**
     * Has a getter but no setter, so within this class it is only read; it stays null unless
     * reflection writes it, and toString leaves it out.
     */
    private ArrayList<Assets> assets;

    private ArrayList<AssetStatusList> AssetStatusList;

    /**
     * regList and resourceList share the TextAutoCompleteArray element type but are separate lists
     * with separate accessors.
     */
    private ArrayList<TextAutoCompleteArray> regList;

    private ArrayList<TextAutoCompleteArray> resourceList;

    /**
     * pid_array, AssetList and ResourceIdList all hold PidArray items; setting one leaves the
     * other two untouched, so a reader must use the same accessor the writer used.
     */
    private ArrayList<PidArray> pid_array;

    private ArrayList<PidArray> AssetList;

    private ArrayList<PidArray> ResourceIdList;

    /**
     * The only public field here, so code can read or replace it directly as well as through
     * getData and setData; both routes act on the same reference.
     */
    public FuelMonteringData data;

    private ArrayList<ReportModel> summaryRecords;

    /**
     * The only list of plain Strings; every other list in this class holds model objects.
     */
    private ArrayList<String> tenantNamesList;

    private ArrayList<MapClickedDetails> tracking_array;

    private ArrayList<ESNResponseBO> FeedsList_Time;

    /**
     * assetRes_array and eventId_array share the IdValue element type but are filled and read
     * independently.
     */
    private ArrayList<IdValue> assetRes_array;

    private ArrayList<IdValue> eventId_array;

    private ArrayList<LatModel> resp_array;

    private ArrayList<TotalAsset> TotalAssetList;

    /**
     * Two String fields declared on one line; each has a plain getter and setter near the end of
     * the class, and neither is printed by toString.
     */
    private String strCrtkey,strFileContant;

    private ArrayList<ResourceArray> resource_array;

    /**
     * Three String fields declared together; each has its own getter and setter, and none of them
     * appears in toString.
     */
    private String tenantTimeZone, latest_playstore_app_version, release_desc;

    private ArrayList<userListModel> finalArrList;

    private ArrayList<ExpiredListModel> deviceDetailsList;

    private ArrayList<DeviceTenantMappingList> deviceTenantMappingList;

    /**
     * historyFeeds and feeds hold the same HistoryFeeds type in separate lists, as feedsAfterEnd
     * and feedsWithInLimit do for HistoryPlaybackModel. None of these four lists is included in
     * toString.
     */
    private ArrayList<HistoryFeeds> historyFeeds;

    private ArrayList<HistoryFeeds> feeds;

    private ArrayList<HistoryPlaybackModel> feedsAfterEnd;

    private ArrayList<HistoryPlaybackModel> feedsWithInLimit;

    private ArrayList<TotalTenantList> mapped_tenant_user_list;

    /**
     * Separate from strReturnMessage and strStatusMsg. The three message fields are set and read
     * independently, so a value written through one setter is not visible through the other
     * getters.
     */
    private String strReturnMsg;

    /**
     * The active, expired and pending lists share the ActiveUsersList element type; each has its
     * own accessor pair, and none is printed by toString.
     */
    private ArrayList<ActiveUsersList> activeUsersList;
    private ArrayList<ActiveUsersList> expiredUsersList;
    private ArrayList<ActiveUsersList> pendingUsersList;

    private ArrayList<PreferanceModel> allPreferences;

    /**
     * Returns the stored list itself rather than a copy, as every list getter here does. Changes a
     * caller makes to the returned list therefore show up in this object.
     */
    public ArrayList<Assets> getAssets() {
        return assets;
    }

    public String getLoginToken() {
        return loginToken;
    }

    /**
     * Declared after its getter, which Java permits. There is no setter and toString omits it, so
     * within this class the field is only ever read.
     */
    private String loginToken;

    public boolean isError() {
        return isError;
    }


    public FuelMonteringData getData() {
        return data;
    }

    /**
     * Stores the caller's reference as given. Like every setter in this class, it performs no null
     * check or validation, so passing null clears the value.
     */
    public void setData(FuelMonteringData data) {
        this.data = data;
    }

    public ArrayList<HistoryFeeds> getHistoryFeeds() {
        return historyFeeds;
    }

    public void setHistoryFeeds(ArrayList<HistoryFeeds> historyFeeds) {
        this.historyFeeds = historyFeeds;
    }

    public ArrayList<HistoryFeeds> getFeeds() {
        return feeds;
    }

    public void setFeeds(ArrayList<HistoryFeeds> feeds) {
        this.feeds = feeds;
    }

    public ArrayList<HistoryPlaybackModel> getFeedsAfterEnd() {
        return feedsAfterEnd;
    }

    public void setFeedsAfterEnd(ArrayList<HistoryPlaybackModel> feedsAfterEnd) {
        this.feedsAfterEnd = feedsAfterEnd;
    }

    public ArrayList<HistoryPlaybackModel> getFeedsWithInLimit() {
        return feedsWithInLimit;
    }

    public void setFeedsWithInLimit(ArrayList<HistoryPlaybackModel> feedsWithInLimit) {
        this.feedsWithInLimit = feedsWithInLimit;
    }

    public ArrayList<TotalTenantList> getMapped_tenant_user_list() {
        return mapped_tenant_user_list;
    }

    public void setMapped_tenant_user_list(ArrayList<TotalTenantList> mapped_tenant_user_list) {
        this.mapped_tenant_user_list = mapped_tenant_user_list;
    }

    public String getStrReturnMsg() {
        return strReturnMsg;
    }

    public void setStrReturnMsg(String strReturnMsg) {
        this.strReturnMsg = strReturnMsg;
    }

    public ArrayList<ActiveUsersList> getPendingUsersList() {
        return pendingUsersList;
    }

    public void setPendingUsersList(ArrayList<ActiveUsersList> pendingUsersList) {
        this.pendingUsersList = pendingUsersList;
    }

    public ArrayList<ActiveUsersList> getExpiredUsersList() {
        return expiredUsersList;
    }

    public void setExpiredUsersList(ArrayList<ActiveUsersList> expiredUsersList) {
        this.expiredUsersList = expiredUsersList;
    }


    /**
     * Shares the TotalTenantList element type with mapped_tenant_user_list but is a distinct field
     * with its own accessors.
     */
    private ArrayList<TotalTenantList> tot_tenant_list;

    public ArrayList<TotalTenantList> getTot_tenant_list() {
        return tot_tenant_list;
    }

    public void setTot_tenant_list(ArrayList<TotalTenantList> tot_tenant_list) {
        this.tot_tenant_list = tot_tenant_list;
    }

    public String getStrReturnMessage() {
        return strReturnMessage;
    }

    public void setStrReturnMessage(String strReturnMessage) {
        this.strReturnMessage = strReturnMessage;
    }

    public String getLatest_playstore_app_version() {
        return latest_playstore_app_version;
    }

    public void setLatest_playstore_app_version(String latest_playstore_app_version) {
        this.latest_playstore_app_version = latest_playstore_app_version;
    }

    public String getRelease_desc() {
        return release_desc;
    }

    public void setRelease_desc(String release_desc) {
        this.release_desc = release_desc;
    }


    public ArrayList<ActiveUsersList> getActiveUsersList() {
        return activeUsersList;
    }

    public void setActiveUsersList(ArrayList<ActiveUsersList> active_users_list) {
        this.activeUsersList = active_users_list;
    }

    public ArrayList<PreferanceModel> getAllPreferences() {
        return allPreferences;
    }

    public void setAllPreferences(ArrayList<PreferanceModel> allPreferences) {
        this.allPreferences = allPreferences;
    }


    //Reports
    private ArrayList<DailyEventList> DailyEventList;

    public ArrayList<DailyEventList> getDailyEventList() {
        return DailyEventList;
    }

    /**
     * The fully qualified parameter type names the same model class as the imported
     * DailyEventList. The assignment needs no this, because the bare name DailyEventList in an
     * expression resolves to the field.
     */
    public void setDailyEventList(ArrayList<com.peldetia.peg.ivms.ivms_tracking.ui.model.DailyEventList> dailyEventList) {
        DailyEventList = dailyEventList;
    }

    public String getTenantTimeZone() {
        return tenantTimeZone;
    }

    public void setTenantTimeZone(String tenantTimeZone) {
        this.tenantTimeZone = tenantTimeZone;
    }


    //for daily summary report
    private ArrayList<com.peldetia.peg.ivms.ivms_tracking.ui.model.DailySummaryList> DailySummaryList;

    public ArrayList<DailySummaryList> getDailySummaryList() {
        return DailySummaryList;
    }

    /**
     * The name here means the field, not the type of the same name, because Java prefers a
     * variable over a type when a simple name is used as an expression; the caller's list is
     * stored as given.
     */
    public void setDailySummaryList(ArrayList<DailySummaryList> dailySummaryList) {
        DailySummaryList = dailySummaryList;

    }

    //for Asset Utilisation report
    private ArrayList<GetAssetUtilizationListPieChart> getAssetUtilizationList;

    /**
     * The doubled get prefix comes from the field itself being named getAssetUtilizationList, so
     * its accessor pair is getGetAssetUtilizationList and setGetAssetUtilizationList.
     */
    public ArrayList<GetAssetUtilizationListPieChart> getGetAssetUtilizationList() {
        return getAssetUtilizationList;
    }

    public void setGetAssetUtilizationList(ArrayList<GetAssetUtilizationListPieChart> getAssetUtilizationList) {
        this.getAssetUtilizationList = getAssetUtilizationList;
    }


    /**
     * Reads EventList, while getEventsList below reads the separate EventsList field. Both hold
     * EventModel items, but only EventsList is included in toString.
     */
    public ArrayList<EventModel> getEventList() {
        return EventList;
    }

    private ArrayList<EventModel> EventList;

    public void setEventList(ArrayList<EventModel> eventList) {
        EventList = eventList;
    }

    public ArrayList<EventModel> getEventsList() {
        return EventsList;
    }

    public void setEventsList(ArrayList<EventModel> eventsList) {
        EventsList = eventsList;
    }

    private ArrayList<EventModel> EventsList;


    public ArrayList<IdValue> getEventId_array() {
        return eventId_array;
    }

    public void setEventId_array(ArrayList<IdValue> eventId_array) {
        this.eventId_array = eventId_array;
    }

    public ArrayList<LatModel> getResp_array() {
        return resp_array;
    }

    public void setResp_array(ArrayList<LatModel> resp_array) {
        this.resp_array = resp_array;
    }

    public ArrayList<DeviceTenantMappingList> getDeviceTenantMappingList() {
        return deviceTenantMappingList;
    }

    public void setDeviceTenantMappingList(ArrayList<DeviceTenantMappingList> deviceTenantMappingList) {
        this.deviceTenantMappingList = deviceTenantMappingList;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public ArrayList<ExpiredListModel> getDeviceDetailsList() {
        return deviceDetailsList;
    }

    public void setDeviceDetailsList(ArrayList<ExpiredListModel> device_details_list) {
        this.deviceDetailsList = device_details_list;
    }

    public String getStrDeviceStatus() {
        return strDeviceStatus;
    }

    public void setStrDeviceStatus(String strDeviceStatus) {
        this.strDeviceStatus = strDeviceStatus;
    }

    public String getIsAdminUser() {
        return isAdminUser;
    }

    public void setIsAdminUser(String isAdminUser) {
        this.isAdminUser = isAdminUser;
    }

    public String getIsRegistrationKeyValidated() {
        return isRegistrationKeyValidated;
    }

    public void setIsRegistrationKeyValidated(String isRegistrationKeyValidated) {
        this.isRegistrationKeyValidated = isRegistrationKeyValidated;
    }

    public ArrayList<userListModel> getFinalArrList() {
        return finalArrList;
    }

    public void setFinalArrList(ArrayList<userListModel> finalArrList) {
        this.finalArrList = finalArrList;
    }

    public ArrayList<String> getTenantNamesList() {
        return tenantNamesList;
    }

    public void setTenantNamesList(ArrayList<String> tenantNamesList) {
        this.tenantNamesList = tenantNamesList;
    }

    public String getTenantURL() {
        return tenantURL;
    }

    public void setTenantURL(String tenantURL) {
        this.tenantURL = tenantURL;
    }

    public String getIsDeviceRegistered() {
        return isDeviceRegistered;
    }

    public void setIsDeviceRegistered(String isDeviceRegistered) {
        this.isDeviceRegistered = isDeviceRegistered;
    }

    public ArrayList<IdValue> getAssetRes_array() {
        return assetRes_array;
    }

    public void setAssetRes_array(ArrayList<IdValue> assetRes_array) {
        this.assetRes_array = assetRes_array;
    }

    public ArrayList<ReportModel> getSummaryRecords() {
        return summaryRecords;
    }

    public void setSummaryRecords(ArrayList<ReportModel> summaryRecords) {
        this.summaryRecords = summaryRecords;
    }

    public ArrayList<PidArray> getResourceIdList() {
        return ResourceIdList;
    }

    public void setResourceIdList(ArrayList<PidArray> resourceIdList) {
        ResourceIdList = resourceIdList;
    }

    public ArrayList<TextAutoCompleteArray> getResourceList() {
        return resourceList;
    }

    public void setResourceList(ArrayList<TextAutoCompleteArray> resourceList) {
        this.resourceList = resourceList;
    }

    public ArrayList<PidArray> getAssetList() {
        return AssetList;
    }

    public void setAssetList(ArrayList<PidArray> assetList) {
        AssetList = assetList;
    }

    public ArrayList<TextAutoCompleteArray> getRegList() {
        return regList;
    }

    public void setRegList(ArrayList<TextAutoCompleteArray> regList) {
        this.regList = regList;
    }

    public ArrayList<ResourceArray> getResource_array() {
        return resource_array;
    }

    public void setResource_array(ArrayList<ResourceArray> resource_array) {
        this.resource_array = resource_array;
    }

    public ArrayList<PidArray> getPid_array() {
        return pid_array;
    }

    public void setPid_array(ArrayList<PidArray> pid_array) {
        this.pid_array = pid_array;
    }

    public ArrayList<TotalAsset> getTotalAssetList() {
        return TotalAssetList;
    }

    public void setTotalAssetList(ArrayList<TotalAsset> totalAssetList) {
        TotalAssetList = totalAssetList;
    }

    public ArrayList<ESNResponseBO> getFeedsList_Time() {
        return FeedsList_Time;
    }

    public void setFeedsList_Time(ArrayList<ESNResponseBO> feedsList_Time) {
        this.FeedsList_Time = feedsList_Time;
    }

    public ArrayList<MapClickedDetails> getTracking_array() {
        return tracking_array;
    }

    public void setTracking_array(ArrayList<MapClickedDetails> tracking_array) {
        this.tracking_array = tracking_array;
    }

    public String getStrUserId() {
        return strUserId;
    }

    public void setStrUserId(String strUserId) {
        this.strUserId = strUserId;
    }

    public ArrayList<AssetStatusList> getAssetStatusList() {
        return AssetStatusList;
    }

    public void setAssetStatusList(ArrayList<AssetStatusList> assetStatusList) {
        AssetStatusList = assetStatusList;
    }

    public String getStrLoggedInUsrId() {
        return strLoggedInUsrId;
    }

    public void setStrLoggedInUsrId(String strLoggedInUsrId) {
        this.strLoggedInUsrId = strLoggedInUsrId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getStrUserName() {
        return strUserName;
    }

    public void setStrUserName(String strUserName) {
        this.strUserName = strUserName;
    }

    public ArrayList<VehicleListModel> getAssetDetailsList() {
        return AssetDetailsList;
    }

    public void setAssetDetailsList(ArrayList<VehicleListModel> AssetDetailsList) {
        this.AssetDetailsList = AssetDetailsList;
    }

    public String getStrStatusMsg() {
        return strStatusMsg;
    }

    public void setStrStatusMsg(String strStatusMsg) {
        this.strStatusMsg = strStatusMsg;
    }

    /**
     * Concatenates a fixed subset of fields into one line, wrapping Strings in single quotes and
     * printing lists through their elements' toString. A null String prints as the text null, so
     * an unset strUserName appears as strUserName='null'. The output omits isError, loginToken,
     * assets, cust_name, strReturnMessage, strReturnMsg, strCrtkey, strFileContant,
     * tenantTimeZone, the user, history and report lists, allPreferences, tot_tenant_list and
     * EventList. A logged instance can therefore look empty while those fields hold data.
     */
    @Override
    public String toString() {
        return "JsonResponse{" +
                "AssetDetailsList=" + AssetDetailsList +
                ", strStatusMsg='" + strStatusMsg + '\'' +
                ", strUserName='" + strUserName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", strLoggedInUsrId='" + strLoggedInUsrId + '\'' +
                ", strUserId='" + strUserId + '\'' +
                ", isDeviceRegistered='" + isDeviceRegistered + '\'' +
                ", tenantURL='" + tenantURL + '\'' +
                ", isRegistrationKeyValidated='" + isRegistrationKeyValidated + '\'' +
                ", isAdminUser='" + isAdminUser + '\'' +
                ", strDeviceStatus='" + strDeviceStatus + '\'' +
                ", tenantName='" + tenantName + '\'' +
                ", AssetStatusList=" + AssetStatusList +
                ", regList=" + regList +
                ", resourceList=" + resourceList +
                ", pid_array=" + pid_array +
                ", AssetList=" + AssetList +
                ", ResourceIdList=" + ResourceIdList +
                ", summaryRecords=" + summaryRecords +
                ", tenantNamesList=" + tenantNamesList +
                ", data=" + data +
                ", tracking_array=" + tracking_array +
                ", FeedsList_Time=" + FeedsList_Time +
                ", assetRes_array=" + assetRes_array +
                ", eventId_array=" + eventId_array +
                ", resp_array=" + resp_array +
                ", TotalAssetList=" + TotalAssetList +
                ", resource_array=" + resource_array +
                ", finalArrList=" + finalArrList +
                ", deviceDetailsList=" + deviceDetailsList +
                ", deviceTenantMappingList=" + deviceTenantMappingList +
                ", EventsList=" + EventsList +
                '}';
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }
    public String getStrCrtkey() {
        return strCrtkey;
    }

    public void setStrCrtkey(String strCrtkey) {
        this.strCrtkey = strCrtkey;
    }

    public String getStrFileContant() {
        return strFileContant;
    }

    public void setStrFileContant(String strFileContant) {
        this.strFileContant = strFileContant;
    }
}

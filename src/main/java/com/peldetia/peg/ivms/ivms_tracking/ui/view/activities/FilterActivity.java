/*
 * Shows a filterable grid of asset status entries fetched from the server. When the view is
 * created it makes sure a time zone is set. fetchData then checks connectivity and sends a
 * getAssetStatusSummaryDetails request with the session token and the stored user id. On reply it
 * orders the assets newest first, turns each into a Details_list_Object with a MOVING, NON_MOVING
 * or NON_REPORTING status, and binds them to the grid through CustomAdapter_MyTKT. Text typed in
 * the filter box goes to that adapter's filter once the adapter exists, and a null reply sends the
 * user to the login screen.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.Details_list_Object;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.TotalAsset;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.adapter.CustomAdapter_MyTKT;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Fragment hosting the grid. The context, the preferences and the views are set in onCreateView
 * before fetchData is called, because fetchData reads all of them.
 */
public class FilterActivity extends Fragment {
    /**
     * Rows last built by fetchData; null until the first reply that carries an asset list.
     */
    private List<Details_list_Object> itemObjList;
    private GridView gridview;
    /**
     * Created only after a reply with an asset list, so it stays null while the request is pending
     * or if no list came back.
     */
    private CustomAdapter_MyTKT customAdapter;
    private EditText filter_edt;
    private Context context;
    private SharedPreferences sharedpreferences;
    /**
     * Static, so it is shared by every instance of this fragment; it is replaced with a fresh
     * newest-first map on each reply with an asset list.
     */
    private static Map<Date, TotalAsset> desSortedMap;

    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
         View fragment_view = mInflater.inflate(R.layout.content_filter, container, false);
        context = getActivity();
        //SharedPreference Declaration
     sharedpreferences = getActivity().getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
     SharedPreferences.Editor editor = sharedpreferences.edit();
     gridview = fragment_view.findViewById(R.id.filter_gridView);
     gridview.setTextFilterEnabled(true);
     filter_edt = fragment_view.findViewById(R.id.filter_editText);
     // Sets the time zone before fetchData so the date formatter there can use it; an existing
     // value is kept.
     if(Constants_ct.TIME_ZONE == null){
         Constants_ct.setTimezone(this.getActivity());
     }
     // The request starts before the text listener is attached, but the listener only acts once
     // the reply has built the adapter.
     fetchData();

     filter_edt.addTextChangedListener(new TextWatcher()
     {

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count)
         {
             // Typing before the reply arrives does nothing because there is no adapter yet; the
             // matching rule itself belongs to the adapter's filter.
             if ( !(customAdapter == null) && !s.equals("")) {

                 customAdapter.getFilter().filter(s.toString());
             }
         }

         @Override
         public void afterTextChanged(Editable s)
         {

         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count,  int after)
         {

         }

     });
        return fragment_view;

    }

    private void setItemObjectList(List<Details_list_Object> itemObjList) {
        this.itemObjList = itemObjList;
    }

    private List<Details_list_Object> getAllItemObject(){
        return this.itemObjList;
    }
    private void fetchData() {

        // Twelve-hour clock with an AM/PM marker, so 14:05 shows as 02:05:00 PM. Without a
        // configured zone the formatter keeps the device default zone.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        if(Constants_ct.TIME_ZONE != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(Constants_ct.TIME_ZONE));
        }
        // With no connection no request is sent and only an alert is shown.
        boolean internetConnection = CheckInternetActivity.checkInternetActivity(context);

        if(internetConnection) {

            WorkflowParamsReqBO input_param = new WorkflowParamsReqBO();

            input_param.setJSESSIONID(Constants_ct.STR_TOKEN);

            // Falls back to an empty user id when none is stored.
            input_param.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));

           String reqString =  RequestBodyGenerator.makeServerRequest("getAssetStatusSummaryDetails", input_param);

            // The result listener runs the whole list-building path; the task is executed with the
            // request body and the Constants_ct.postLogin value.
            new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {

                @Override
                public void onGotResult(JsonResponse jsonResponse) {
                    // A null reply is treated as an expired session, see the else branch.
                    if (jsonResponse != null) {
                        ArrayList<TotalAsset> totalAsset_list;


                        // A reply without an asset list leaves both the grid and the row list
                        // unchanged.
                        if (jsonResponse.getTotalAssetList() != null) {

                            totalAsset_list = jsonResponse.getTotalAssetList();

                            List<Details_list_Object> list = new ArrayList<>();

                            // Natural TreeMap order is oldest first; this map only collects
                            // entries by time before they are copied into the descending map.
                            Map<Date, TotalAsset> resultSortedMap = new TreeMap<>();


                            for (TotalAsset item : totalAsset_list) {

                                String created_DT = item.getCREATED_DT();
                                // CREATED_DT holds epoch milliseconds as text.
                                long ts = Long.parseLong(created_DT);
                                try {
                                    Date date = new Date(ts);
                                    // An asset whose time is already taken is keyed a millisecond
                                    // earlier, so both are listed, in server order.
                                    Date key = date;
                                    while (resultSortedMap.containsKey(key)) {
                                        key = new Date(key.getTime() - 1);
                                    }
                                    resultSortedMap.put(key, item);
                                     // The shown date is formatted from the real time, not from
                                     // the shifted key, so duplicate entries display the same
                                     // time.
                                     item.setConvertedDate(sdf.format(date));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            // Reverses Date order so the newest asset comes first. For example,
                            // keys 1000, 3000 and 2000 iterate as 3000, 2000, 1000, and two assets
                            // both at 1000 become keys 1000 and 999 and are listed in that order.
                            Comparator<Date> descComp = new Comparator<Date>() {
                                @Override
                                public int compare(Date m, Date n) {
                                    return n.compareTo(m); //for decreasing order
                                }
                            };


                            desSortedMap = new TreeMap<>(descComp);
                            desSortedMap.putAll(resultSortedMap);


                            for (TotalAsset totalAsset : desSortedMap.values()) {

                                Details_list_Object details_list_object = new Details_list_Object();

                                String reg_no = totalAsset.getREG_NO();
                                String location = totalAsset.getBASE_LOCATION();
                                String date = totalAsset.getConvertedDate();
                                String model = totalAsset.getMODEL_NM();
                                String category = totalAsset.getASSET_CATEGORY();
                                String speed = totalAsset.getSPEED();
                                String uom = totalAsset.getUOM();
                                String desc = totalAsset.getEVENT_DESC();
                                String distance = totalAsset.getDISTANCE();
                                String mobile_no = totalAsset.getMOBILE_NO();
                                String latitude = totalAsset.getLATITUDE();
                                String longitude = totalAsset.getLONGITUDE();
                                String esn = totalAsset.getESN();
                                String assetId = totalAsset.getASSET_ID();
                                String ignitionStatus = totalAsset.getIGNITION();

                                details_list_object.setDriverName(totalAsset.getNAME());
                                details_list_object.setAssetMainId(assetId);
                                details_list_object.setRegNo(reg_no);
                                details_list_object.setDate(date);
                                details_list_object.setCategory(category);
                                details_list_object.setModel(model);
                                details_list_object.setDistance(distance);
                                details_list_object.setLocation(location);
                                details_list_object.setSpeed(speed);
                                details_list_object.setType(desc);
                                details_list_object.setMobileNumber(mobile_no);
                                details_list_object.setLat(latitude);
                                details_list_object.setLng(longitude);
                                details_list_object.setEsn(esn);
                                details_list_object.setOum(uom);


                                // parseBoolean is true only for the text true in any letter case;
                                // null or any other value counts as ignition off.
                                if (Boolean.parseBoolean(ignitionStatus)) {
                                    details_list_object.setAssetCurrentStatus("MOVING");
                                } else {

                                    long ts = Long.parseLong(totalAsset.getCREATED_DT());

                                    Date eventDate = new Date(ts);

                                    // Current time minus 24 hours, in the device default zone.
                                    GregorianCalendar calendar = new GregorianCalendar();

                                    calendar.add(Calendar.HOUR, -24);

                                    Date before24Hours = calendar.getTime();

                                    // Positive when the cutoff is later than the event, that is,
                                    // when the event is more than 24 hours old.
                                    int datesCompare = before24Hours.compareTo(eventDate);

                                    // Not reported within the last 24 hours
                                    if (datesCompare >= 0 && !(datesCompare == 0)) {
                                        // Reached only for a strictly positive comparison, so an
                                        // event exactly 24 hours old still counts as NON_MOVING.
                                        // For example, an event at 09:00 yesterday with a cutoff
                                        // of 10:00 yesterday gives a positive result and
                                        // NON_REPORTING.
                                        details_list_object.setAssetCurrentStatus("NON_REPORTING");
                                    } else {
                                        details_list_object.setAssetCurrentStatus("NON_MOVING");
                                    }
                                }
                                list.add(details_list_object);
                            }

                            setItemObjectList(list);

                            List<Details_list_Object> all_details_object = getAllItemObject();

                            // Cleared each time a list is displayed.
                            Constants_ct.isLatestEvent = false;

                            // The list was just set, so this holds here. A new adapter replaces
                            // the old one on each reply, and the current filter text is not
                            // reapplied to it.
                            if (all_details_object != null) {
                                customAdapter = new CustomAdapter_MyTKT(context, all_details_object);
                                gridview.setAdapter(customAdapter);
                            }

                        }
                    } else {

                            Toast.makeText(context, "session time out", Toast.LENGTH_SHORT).show();

                            // Opens LoginActivity with the app's custom enter and exit animations;
                            // the hosting activity is not finished here.
                            Intent in = new Intent(context, LoginActivity.class);
                            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                            context.startActivity(in, bndlanimation);
                    }

                }

                }, Constants_ct.PLEASE_WAIT).execute(reqString, Constants_ct.postLogin);
        }
        else {
            // Information-style alert; the grid is left as it is.
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
        }

    }

}

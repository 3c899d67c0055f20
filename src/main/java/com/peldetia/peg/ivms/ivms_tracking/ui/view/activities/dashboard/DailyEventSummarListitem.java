/*
 * Shows the recorded events for one event code on one selected date, for the user id read from the
 * "ivms_tracking" preferences. onCreate sets the screen title from the intent extras. If a
 * connection is available, it posts a getDailyEventSummaryDetails request through
 * ServerConnectorAsyncTask. The result listener later fills the ListView with a GraphAdapter.
 * Without a connection only an alert is shown and no request is made.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.DailyEventList;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.adapter.GraphAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class DailyEventSummarListitem extends AppCompatActivity {
    private Context context;
    private TextView summary_title_txt;
    private WorkflowParamsReqBO wbo;
    private ServerConnectorAsyncTask serverConnectorAsyncTask;
    private ListView evnt_smry_lst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);

        // Called before setContentView, so any locale it applies is already in place when the
        // layout is inflated.
        Constants_ct.loadLocaleLanguage(DailyEventSummarListitem.this);
        setContentView(R.layout.activity_daily_event_summar_listitem);
        context = this;

        // A missing extra comes back as null, and the string concatenation below then puts the
        // word null into the title.
        String selectedDate = getIntent().getStringExtra("selectdDate");
        String eventCode = getIntent().getStringExtra("eventCode");
        // The empty-string default means a user who was never stored is sent as an empty id rather
        // than null.
        String usrId = sharedpreferences.getString("userId", "");
        summary_title_txt = (TextView) findViewById(R.id.summary_title_txt);
        summary_title_txt.setText(eventCode+" details "+selectedDate);
        evnt_smry_lst= (ListView) findViewById(R.id.evnt_smry_lst);

        // Everything that builds and sends the request depends on this check, so the list stays
        // empty while offline.
        if (CheckInternetActivity.checkInternetActivity(context)) {
            wbo = new WorkflowParamsReqBO();
            wbo.setEventCode(eventCode);
            wbo.setMON(selectedDate);
            // The session token is read from a static field at this moment, so it must already be
            // set, for example by an earlier login.
            wbo.setJSESSIONID(Constants_ct.STR_TOKEN);
            wbo.setStrLoggedInUsrId(usrId);
            String body = RequestBodyGenerator.makeServerRequest("getDailyEventSummaryDetails",wbo);

           // The listener runs after the task completes. A null result shows a toast, but a result
           // whose event list is null shows nothing at all.
           serverConnectorAsyncTask=new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse result) {
                    if (result!= null) {
                        if (result.getDailyEventList() !=null) {
                            ArrayList<DailyEventList> dailyEventLists=result.getDailyEventList();
                            ArrayList<HashMap<String,String>> listitems=new ArrayList<>();
                            // Each record becomes a map keyed regNo, speed, date, address and
                            // duration. A null field leaves its key out instead of storing null,
                            // and DISTANCE is stored under the address key.
                            for (DailyEventList d:dailyEventLists){
                                HashMap<String, String> item = new HashMap();
                                if (d.getREG_NO()!=null){
                                    item.put("regNo",d.getREG_NO());
                                }
                                if (d.getSPEED()!=null){
                                    item.put("speed",d.getSPEED());
                                }
                                if (d.getCREATED_DT()!=null){
                                    String createdDT=d.getCREATED_DT();
                                    // CREATED_DT is read as epoch milliseconds in text form. The
                                    // parse sits outside the try below, so only the formatting
                                    // step is guarded.
                                    long createdMillis=Long.parseLong(createdDT);
                                    DateFormat simple = null;
                                    java.util.Date createdDate = new Date(createdMillis);
                                    try {
                                        // With hh and a, the hour runs 1 to 12 with an AM/PM
                                        // marker, so midnight prints as 12 with AM.
                                        simple = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                                        // Without a configured zone, the formatter keeps the
                                        // device's default time zone.
                                        if(Constants_ct.TIME_ZONE!=null){
                                            simple.setTimeZone(TimeZone.getTimeZone(Constants_ct.TIME_ZONE));
                                        }
                                        String formatted = simple.format(createdDate);
                                        item.put("date",formatted);
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                                if (d.getDISTANCE()!=null){
                                    item.put("address",d.getDISTANCE());
                                }
                                if (d.getEVENT_DURATION()!=null){
                                    item.put("duration",d.getEVENT_DURATION());
                                }
                                listitems.add(item);
                            }
                            // The adapter receives the raw DailyEventList objects, not the maps
                            // built above.
                            GraphAdapter graphAdapter = new GraphAdapter(dailyEventLists, DailyEventSummarListitem.this);
                            evnt_smry_lst.setAdapter(graphAdapter);
                        }
                    }else {
                        Toast.makeText(context, "no data", Toast.LENGTH_LONG).show();
                    }
                }
            }, Constants_ct.PLEASE_WAIT);
            // The request runs asynchronously, so onCreate returns before the list is filled.
            serverConnectorAsyncTask.execute(body, Constants_ct.postLogin);



        } else {
            // Offline, the alert is the only feedback and the list is never populated.
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
        }

    }
}

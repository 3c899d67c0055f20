/*
 * Shows a refuel address report for vehicles the user ticks in a checklist, over a chosen date
 * range. On creation, when the network is up, three server requests run one after another, each
 * started from the previous one's success callback. The asset cache fills regHashMap, the event
 * cache fills eventsHashMap, and the fuel-enabled registration list fills regnumList along with
 * one matching infodata entry per row. The options dialog lists regnumList with checkboxes backed
 * by infodata, and its report button maps the checked rows to asset IDs for reportHit. reportHit
 * converts the two date fields, requests the report and binds the rows to the grid together with
 * both lookup maps.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.fuelmonitering;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestInputsObjs;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.AssetsCache;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.EventsIdValue;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.FuelMonteringData;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.ReportData;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.ValueLabel;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.DatePickerFragment;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.InfoRowdata;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.MyApp;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.SearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

public class RefuelAddressReport extends AppCompatActivity {
    /**
     * show_opt_btn opens the vehicle checklist dialog, the two date fields are filled through the
     * date picker, and report_grid receives the report rows.
     */
    Button show_opt_btn;
    EditText to_date_edt, from_date_edt;
    Spinner vech_spn;
    GridView report_grid;
    private Context context;
    /**
     * Holds the checklist selection state, with one entry per regnumList element at the same
     * index. loadRegNO replaces it with unchecked entries, and the report button reads it by index
     * to pick asset IDs.
     */
    private ArrayList<InfoRowdata> infodata = new ArrayList<>();
    ArrayList<ValueLabel> valueLabelArrayList = null;
    /**
     * Holds the registration labels in server order. loadRegNO appends to it without clearing it
     * first.
     */
    ArrayList<String> regnumList = new ArrayList<>();
    /**
     * Maps each registration number to its asset ID from the asset cache. It turns checked labels
     * into IDs and is also handed to the report adapter.
     */
    HashMap<String, String> regHashMap = new HashMap<>();
    /**
     * Maps each event ID to its event description from the event cache, for use by the report
     * adapter.
     */
    HashMap<String, String> eventsHashMap = new HashMap<>();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuel_address_report);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        context = RefuelAddressReport.this;

        show_opt_btn = findViewById(R.id.show_opt_btn);
        report_grid = findViewById(R.id.report_grid);
        to_date_edt = findViewById(R.id.to_date_edt);
        from_date_edt = findViewById(R.id.from_date_edt);

        // Vehicle data is loaded only if a connection exists when the activity is created. If not,
        // regnumList and infodata stay empty until the activity is recreated.
        boolean isNetworkWorking = CheckInternetActivity.checkInternetActivity(context);
        if (isNetworkWorking) {
            MyApp.getLoginToken(context);
            loadCache();
        } else {
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
        }

        show_opt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptinData("Select Reg. No.");
            }
        });

        // Returning true consumes every touch on the field, so the EditText's own touch handling
        // does not run. Only ACTION_UP opens the picker, so one tap opens one dialog rather than
        // one per move event.
        from_date_edt.setOnTouchListener((v, motionEvent) -> {
            final int act = motionEvent.getAction();
            if (MotionEvent.ACTION_UP == act) {
                showDatePicker(from_date_edt);
            }
            return true;
        });

        // Uses the same handling as the from field but writes the chosen date into the to field.
        to_date_edt.setOnTouchListener((v, motionEvent) -> {
            final int act = motionEvent.getAction();
            if (MotionEvent.ACTION_UP == act) {
                showDatePicker(to_date_edt);
            }
            return true;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // Opens the search screen with custom enter and exit animations, and returning true
            // marks the item as handled.
            startActivity(new Intent(context, SearchActivity.class), ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a date picker that starts on today and writes the chosen date into dateField as
     * month-day-year text. reportHit later passes that text to MyApp.formattedDate.
     */
    public void showDatePicker(final EditText dateField) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();

        final Calendar calendar = Calendar.getInstance();

        Bundle bundle = new Bundle();
        // Calendar.MONTH is zero-based and is passed on unchanged, matching the zero-based month
        // that the picker callback reports back.
        bundle.putInt("year", calendar.get(Calendar.YEAR));
        bundle.putInt("month", calendar.get(Calendar.MONTH));
        bundle.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));

        datePickerFragment.setArguments(bundle);

        datePickerFragment.setCallBack((view, year, month, dayOfMonth) -> {
            // The callback month is zero-based, so one is added. With month 2 and day 5, the
            // padding below yields "03-05-" followed by the year.
            month = month + 1;

            String monthText = ""+month;
            String dayText = ""+dayOfMonth;
            if (month < 10) {
                monthText = "0" + month;
            }
            if (dayOfMonth < 10) {

                dayText = "0" + dayOfMonth;
            }
            dateField.setText(monthText + "-" + dayText + "-" + year);

        });
        // Uses the framework fragment manager of the hosting activity, which is valid because
        // context is this activity.
        datePickerFragment.show(((Activity) context).getFragmentManager(), "Date Picker");
    }

    /**
     * Builds a fresh dialog on each call over the current regnumList and infodata. If the vehicle
     * load has not finished or did not succeed, the list is empty and the report button sends an
     * empty ID list.
     */
    void showOptinData(String heading) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.show_optin_data, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(view);
        final AlertDialog finalDialog = alertDialogBuilder.create();
        finalDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        TextView heading_txt = view.findViewById(R.id.heading_txt);
        ImageView close_img = view.findViewById(R.id.close_img);
        ListView drill_list = view.findViewById(R.id.drill_list);
        Button show_rpt_btn = view.findViewById(R.id.show_rpt_btn);
        heading_txt.setText(heading);

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
            }
        });
        drill_list.invalidate();
        // Creates a new adapter each time the dialog opens. It reads checkbox state from infodata,
        // so ticks made earlier in this activity appear again.
        drill_list.setAdapter(new MyAdapter());

        show_rpt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks infodata by index and looks up the label at the same index in regHashMap.
                // HashMap.get returns null for a label that is absent from the asset cache, so
                // that entry becomes null.
                ArrayList<String> selected_idsList = new ArrayList<String>();
                for (int i = 0; i < infodata.size(); i++) {
                    if (infodata.get(i).isclicked) {
                        selected_idsList.add(regHashMap.get(regnumList.get(i)));
                    }
                }
                // The dialog closes before reportHit runs, so a missing-date toast appears over
                // the activity rather than over the dialog.
                finalDialog.dismiss();
                reportHit(selected_idsList);
                Log.i("SELECTED ITEMS:-->", selected_idsList.toString());
            }
        });
        // The dialog was created just above, so on this path it is not yet showing and show()
        // runs.
        if (finalDialog.isShowing()) {

            finalDialog.dismiss();
        } else {

            finalDialog.show();
        }
    }

    /**
     * Backs the checklist rows, where each row is a label with a checkbox. The checked state is
     * stored in infodata rather than in the row view.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return regnumList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Items and IDs are not used here, because rows are looked up by position in
            // regnumList and infodata.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call instead of reusing convertView. Each row's checkbox
            // is then set from infodata below, so no state carries over from a recycled view.
            View v = View.inflate(getApplicationContext(), R.layout.row, null);
            TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
            tvContent.setText(regnumList.get(position));
            final CheckBox chbContent = (CheckBox) v.findViewById(R.id.chbContent);
            chbContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles the stored flag for this row on each click. The CheckBox flips its
                    // own checked state, so the flag and the view stay in step.
                    if ((infodata.get(position).isclicked)) {
                        infodata.get(position).isclicked = false;
                    } else {
                        infodata.get(position).isclicked = true;
                    }
                }
            });
            // Restores the stored selection whenever the row is rebuilt, for example after
            // scrolling or when the dialog reopens.
            if (infodata.get(position).isclicked) {
                chbContent.setChecked(true);
            } else {
                chbContent.setChecked(false);
            }
            return v;
        }
    }

    /**
     * Starts the load chain by requesting the asset cache with empty inputs. On success with data,
     * it fills regHashMap keyed by registration number and then starts loadEventCache.
     */
    private void loadCache() {
        RequestInputsObjs objs = new RequestInputsObjs();

        final String req = RequestBodyGenerator.makeFuelServerRequest(
                "AN_getAssetCache",
                objs
        );


        // The task receives req and the Constants_ct.fuelMoniter endpoint, and its listener
        // receives the parsed JsonResponse.
        new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse result) {
                // A null result is ignored without any message, while a server error shows a
                // toast. In both cases loadEventCache is not called and the list of register
                // numbers stays empty.
                if (result != null) {
                    if (!result.isError()) {
                        if (result.getData() != null) {
                            ArrayList<AssetsCache> list = result.getData().getAssets();
                            Log.i("CACHE--> ", list.toString());
                            for (AssetsCache assetsCache : list) {
                                // If a registration number repeats, the asset ID from the last
                                // entry replaces the earlier ones.
                                regHashMap.put(assetsCache.getReg_no(), assetsCache.getAsset_id());
                            }
                            loadEventCache();
                        }
                    } else {
                        Toast.makeText(context, "Error found!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, Constants_ct.PLEASE_WAIT).execute(req, Constants_ct.fuelMoniter);
    }

    /**
     * Forms the second step of the chain and fills eventsHashMap. Unlike loadCache, it moves on to
     * loadRegNO whenever the response is not an error, even with no data or no events list, so the
     * event map may stay empty.
     */
    private void loadEventCache() {
        RequestInputsObjs objs = new RequestInputsObjs();

        final String req = RequestBodyGenerator.makeFuelServerRequest(
                "AN_getEventCache",
                objs
        );


        new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse result) {
                if (result != null) {
                    if (!result.isError()) {
                        if (result.getData() != null) {
                            ArrayList<EventsIdValue> list = result.getData().getEvents();
                            if (list != null){
                                for (EventsIdValue eventsIdValue : list) {
                                    String event_id = eventsIdValue.getEvent_id();
                                    String event_desc = eventsIdValue.getEvent_desc();
                                    // If an event ID repeats, the last description replaces the
                                    // earlier ones.
                                    eventsHashMap.put(event_id,event_desc);
                                }
                            }

                        }
                        loadRegNO();
                    } else {
                        Toast.makeText(context, "Error found!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, Constants_ct.PLEASE_WAIT).execute(req, Constants_ct.fuelMoniter);
    }

    /**
     * Forms the last step of the chain. It appends each label from the returned label/value pairs
     * to regnumList, then rebuilds infodata with one unchecked entry per label, passing the index
     * as the second argument.
     */
    private void loadRegNO() {
        RequestInputsObjs objs = new RequestInputsObjs();

        final String req = RequestBodyGenerator.makeFuelServerRequest(
                "getFuelEnabledAssetRegNo",
                objs
        );


        new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse result) {
                if (result != null) {
                    if (!result.isError()) {
                        if (result.getData() != null) {
                            FuelMonteringData data = result.getData();
                            valueLabelArrayList = data.getAssetRes_array();
                            Log.i("REG NO-->", valueLabelArrayList.toString());
                            for (ValueLabel valueLabel : valueLabelArrayList) {
                                regnumList.add(valueLabel.getLabel());
                            }
                            // Runs after regnumList is filled so that both lists have the same
                            // length, because the adapter and the report button index both by the
                            // same position.
                            infodata = new ArrayList<>();
                            for (int i = 0; i < regnumList.size(); i++) {
                                infodata.add(new InfoRowdata(false, i));
                            }
                        }
                    } else {
                        Toast.makeText(context, "Error found!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, Constants_ct.PLEASE_WAIT).execute(req, Constants_ct.fuelMoniter);
    }

    /**
     * Checks both date fields, builds the report request for the selected asset IDs and, on
     * success, binds the returned rows to report_grid.
     */
    private void reportHit(ArrayList<String> selected_idsList){
        String fromDateStr = from_date_edt.getText().toString();
        String toDateStr = to_date_edt.getText().toString();

        // Checks only for empty text; it does not compare whether from comes before to.
        if (fromDateStr.equals("") || toDateStr.equals("")){
            Toast.makeText(context, "Fields should not empty!", Toast.LENGTH_SHORT).show();
        } else {
            // Sends both bounds to the server as the string form of the long values that MyApp
            // returns.
            long fromDateZonnedTime = MyApp.convertZonnedTime(MyApp.formattedDate(fromDateStr));
            // the end date is inclusive, so the range runs to the start of the following day
            long toDateZonnedTime = MyApp.convertZonnedTime(MyApp.addOneDay(MyApp.formattedDate(toDateStr)));
            RequestInputsObjs objs = new RequestInputsObjs();
            // Sends the report type code, title and distance unit as fixed strings.
            objs.setStrReportType("86");
            objs.setTitle("Refuel Address Report");
            objs.setStrDateTimeFrom(String.valueOf(fromDateZonnedTime));
            objs.setStrDateTimeTo(String.valueOf(toDateZonnedTime));
            objs.setStrDistanceUOM("KM");
            // Joins the IDs into a comma-space list. For example, ["12", "34"] becomes "[12, 34]"
            // and then "12, 34" once the brackets are stripped, and an empty selection becomes "".
            objs.setStrAssetID(Arrays.toString(selected_idsList.toArray()).replace("[", "").replace("]", ""));
            String req = RequestBodyGenerator.makeFuelServerRequest("AN_getRefuelAddressReport", objs);

            new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse result) {
                    if (result != null) {
                        if (!result.isError()) {
                            if (result.getData() != null) {
                                ArrayList<ReportData> reportDataArrayList = result.getData().getData();
                                // When the list is empty, only a toast is shown and the grid keeps
                                // whatever report it showed before.
                                if (reportDataArrayList.size() > 0) {

                                    CustomAdapter_ReportView customAdapter_reportView = new CustomAdapter_ReportView(context, reportDataArrayList,regHashMap,eventsHashMap);
                                    Animation anim = AnimationUtils.loadAnimation
                                            (context, R.anim.grid_item_anim);
                                    // Each grid item runs grid_item_anim, with start delays of 0.2
                                    // of the animation length per column and per row, so the items
                                    // appear staggered once the adapter is set.
                                    GridLayoutAnimationController controller = new GridLayoutAnimationController
                                            (anim, .2f, .2f);
                                    report_grid.setLayoutAnimation(controller);
                                    report_grid.setAdapter(customAdapter_reportView);
                                    customAdapter_reportView.notifyDataSetChanged();

                                } else {
                                    Toast.makeText(context, "Report data not available", Toast.LENGTH_SHORT).show();
                                }

                            }
                        } else {
                            Toast.makeText(context, "Error found!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, Constants_ct.PLEASE_WAIT).execute(req, Constants_ct.fuelMoniter);


        }
    }
}

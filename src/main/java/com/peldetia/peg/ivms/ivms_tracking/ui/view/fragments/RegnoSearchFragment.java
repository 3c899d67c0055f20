/*
 * Lets the user look up one asset by registration number and shows what the server returns about
 * it. When the view is created, it increments a usage counter in shared preferences, binds the
 * views and requests the list of registration numbers used for autocomplete suggestions. Pressing
 * search or picking a suggestion calls fetchData, whose reply goes to displayFeedDetails.
 * displayFeedDetails fills the string fields, and setValuesToTextboxs then copies them into the
 * views. Tapping the map icon copies the coordinates and ids into static Constants_ct fields
 * before AssetMapActivity starts.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.fragments;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.PidArray;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.TextAutoCompleteArray;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.AssetMapActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.LoginActivity;

import java.util.ArrayList;

public class RegnoSearchFragment extends Fragment {
    private ArrayAdapter<String> adapter;
    private Button searchbutton;
    private AutoCompleteTextView edt_search;
    private Context context;
    private SharedPreferences sharedpreferences;
    /**
     * The view names don't match what they show: gpsDateTextView shows the registration number,
     * feedReceivedTextView and langLbl show the created date, and latLbl shows the lat/long label.
     */
    private TextView esnTextView,eventTextView,gpsDateTextView,latLongTextView,feedReceivedTextView,invalidHeaderTxtView,esn_number_value_txt,
                     latLbl,langLbl,esnLbl,eventLbl,gpsLbl,esn_number_label_txt;
    /**
     * These strings hold the screen content between displayFeedDetails and setValuesToTextboxs.
     * latVal and longVal start at "0.00", but clearTextArea sets them to null before any result is
     * shown.
     */
    private String latVal="0.00",longVal="0.00",esnNoVal,eventDesc,lastFeedDate,latLongvalue,gpsDateVal,msg,esn_number_label,esn_number_value,
            esnlabel,eventlabel,lastDatelabel,latLonglabel,gpsDateLbl;
    private ImageView IVmap;
    /**
     * Together these two flags pick the header colour in setValuesToTextboxs: green for positive
     * only, orange for partial only, red otherwise. Both are false until the first result arrives.
     */
    private boolean isPositiveMsg = false,isPartialPositiveMsg = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reg_no_fragment, container, false);
        context = getActivity();
        // The same preferences file supplies the userId sent with each request.
        sharedpreferences = context.getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        // Counts how often this view is created. On the first visit getInt returns the default 0,
        // so 1 is stored.
        int currentCount = sharedpreferences.getInt("searchbyreg", 0);

// Increment the count
        currentCount++;
        sharedpreferences.edit().putInt("searchbyreg", currentCount).apply();
        searchbutton = view.findViewById(R.id.reg_search_button);
        edt_search = view.findViewById(R.id.reg_input_search);
        IVmap =  view.findViewById(R.id.search_imgMap);
        // Stays hidden until a result supplies both coordinates.
        IVmap.setVisibility(View.GONE);
        esnTextView = view.findViewById(R.id.esn_value);
        eventTextView = view.findViewById(R.id.evnt_value);
        gpsDateTextView = view.findViewById(R.id.gps_value);
        latLongTextView = view.findViewById(R.id.lat_value);
        feedReceivedTextView = view.findViewById(R.id.long_value);
        invalidHeaderTxtView = view.findViewById(R.id.invalid);
        esn_number_value_txt = view.findViewById(R.id.esn_number_value);
        esnLbl = view.findViewById(R.id.esnlabel);
        eventLbl = view.findViewById(R.id.evnt_label);
        gpsLbl = view.findViewById(R.id.gps_label);
        latLbl = view.findViewById(R.id.lat_label);
        langLbl = view.findViewById(R.id.lng_label);
        esn_number_label_txt = view.findViewById(R.id.esn_number_label);
        // Runs a network request on every view creation. The suggestions are attached only when
        // the reply arrives.
        autoCompleteList();
        searchbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String regNo = edt_search.getText().toString().trim();
                // After trim, input made only of spaces counts as empty. The second test repeats
                // the first.
                if (regNo.isEmpty() || regNo.equals("")){
                    clearTextArea();
                    // setValuesToTextboxs colours the header from the leftover flags, so the red
                    // colour set below must come after it to take effect.
                    setValuesToTextboxs();
                    msg = getResources().getString(R.string.regerrmsg1);
                    invalidHeaderTxtView.setText(msg);
                    invalidHeaderTxtView.setTextColor(Color.rgb(246, 22, 22));
                    IVmap.setVisibility(View.GONE);
                }else {
                    fetchData(regNo);
                }

            }
        });
        return view;
    }

    /**
     * Blanks every displayed string and hides the map icon. The status flags and the Constants_ct
     * values are left as they were. latVal and longVal become null so that displayFeedDetails
     * shows coordinates only when this search supplies them.
     */
    private void clearTextArea() {
        IVmap.setVisibility(View.GONE);
        esnlabel = "";
        eventlabel = "";
        lastDatelabel = "";
        latLonglabel = "";
        gpsDateLbl = "";
        eventDesc = "";
        gpsDateVal = "";
        latLongvalue = "";
        lastFeedDate = "";
        esnNoVal = "";
        msg = "";
        esn_number_label= "";
        esn_number_value = "";
        latVal = null;
        longVal = null;
    }

    private void fetchData(String regNo) {
        // Without connectivity, only an alert is shown and no request is built.
        if (CheckInternetActivity.checkInternetActivity(context)) {
            WorkflowParamsReqBO params = new WorkflowParamsReqBO();
            String request = "";
            // The session token comes from Constants_ct. The user id comes from preferences and
            // defaults to "" when missing.
            params.setJSESSIONID(Constants_ct.STR_TOKEN);
            params.setStrRegNo(regNo);
            params.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
            // The action name selects the server operation. Here it is the per-registration asset
            // lookup.
            request = RequestBodyGenerator.makeServerRequest("getAssetInfo_Filter",params);
            new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse response) {
                    // A reply that comes after the user has left the screen is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    // A null reply is treated as an expired session and opens the login screen. A
                    // reply with a null asset list leaves the screen unchanged.
                    if (response != null){
                        Log.i("REG RESULT: ", response.toString());
                        if (response.getAssetList() != null){
                            ArrayList<PidArray> feedDetails = response.getAssetList();
                            displayFeedDetails(feedDetails);
                        }

                    }else {
                        Toast.makeText(context, "session time out", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }, Constants_ct.PLEASE_WAIT).execute(request, Constants_ct.postLogin);
        }else {
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
        }
    }

    /**
     * Turns the server's asset list into field values and header flags, then shows them. msg stays
     * "" for a non-empty list, so the header then signals the outcome by colour only.
     */
    private void displayFeedDetails(ArrayList<PidArray> feedDetails) {
        // Resets the text fields and the coordinates before refilling them. The status flags are
        // not reset here.
        clearTextArea();
        // An empty list shows the no-data text in orange and leaves every field blank.
        if (feedDetails.isEmpty()){
            msg = getResources().getString(R.string.nodata);
            isPartialPositiveMsg = true;
            isPositiveMsg = false;
        }else {
            // Each element overwrites the fields it has, so the last non-null value of each field
            // wins, and fields can mix across elements. For example, if element one has ASSET_ID A
            // and element two has only REG_NO R, the screen shows A with R.
            for (PidArray obj : feedDetails){
                if (obj.getASSET_ID() != null){
                    esnlabel = getResources().getString(R.string.assetid);
                    esnNoVal = obj.getASSET_ID();
                }
                if (obj.getASSET_CATEGORY() != null){
                    eventlabel = getResources().getString(R.string.category);
                    eventDesc = obj.getASSET_CATEGORY().trim();
                }
                if (obj.getREG_NO() != null){
                    lastDatelabel = getResources().getString(R.string.regno);
                    lastFeedDate = obj.getREG_NO();
                }
                if (obj.getLATITUDE() != null){
                    latVal = obj.getLATITUDE();
                }
                if (obj.getLONGITUDE() != null){
                    longVal = obj.getLONGITUDE();
                }
                if (obj.getESN() != null){
                    esn_number_label = getResources().getString(R.string.esn);
                    esn_number_value = obj.getESN();
                }
                // clearTextArea sets latVal and longVal to null, so this check passes once an
                // element of this search has given both. Coordinates a later element lacks are
                // carried over from an earlier element of the same list.
                if (latVal != null && longVal != null){
                    latLonglabel = getResources().getString(R.string.latlong);
                    latLongvalue = latVal+"/"+longVal;
                    IVmap.setVisibility(View.VISIBLE);
                    // Each element that passes the coordinate check replaces the tag, so the click
                    // handler reads the last such element.
                    IVmap.setTag(obj);
                    IVmap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The ids come from the tagged element, but the coordinates come from
                            // the fragment fields, which may have been carried over from an
                            // earlier element.
                            PidArray pidarry = (PidArray) view.getTag();
                            if (pidarry.getLATITUDE() != null && pidarry.getLONGITUDE() != null){
                                Constants_ct.lat = latVal;
                                Constants_ct.lng = longVal;

                                Constants_ct.ESN_NUM = pidarry.getESN();
                                Constants_ct.ASSET_ID = pidarry.getASSET_ID();
                                Constants_ct.Main_AssetId = pidarry.getASSET_CD();

                                Log.d("AssetId", String.valueOf(Constants_ct.ASSET_ID));
                                Log.d("Check", "Working As Expected");
                                Log.d("Check LAT LNG", pidarry.getLATITUDE()+" , "+pidarry.getLONGITUDE());
                                // The intent carries no extras. The values above are left in the
                                // static Constants_ct fields instead.
                                Intent intent = new Intent(context, AssetMapActivity.class);
                                // Applies custom enter and exit animations to the map screen.
                                Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                                context.startActivity(intent,bundle);
                            }else {
                                // Reached when the tagged element has no coordinates of its own
                                // and its coordinates were carried over, not supplied by it.
                                Constants_ct.lat = "0";
                                Constants_ct.lng = "0";
                                Toast.makeText(context, "No Address found!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                if (obj.getCREATED_DT() != null){
                    gpsDateLbl =  getResources().getString(R.string.created_date);
                    gpsDateVal = obj.getCREATED_DT();
                    Log.i("CREATED DATE: ", obj.getCREATED_DT());
                }
            }
            // clearTextArea sets eventDesc to "", so this test passes whenever the list is
            // non-empty. Any of the three markers in the category text gives orange; anything
            // else, including an empty category, gives green. For example, "ASSET_NOT_EXISTS"
            // gives orange.
            if (eventDesc != null){
                if (eventDesc.contains("DEVICE_NOT_EXISTS")){
                    isPartialPositiveMsg = true;
                    isPositiveMsg = false;
                }else if (eventDesc.contains("ASSET_NOT_EXISTS")){
                    isPartialPositiveMsg = true;
                    isPositiveMsg = false;
                }else if (eventDesc.contains("EVENT_NOT_EXISTS")){
                    isPartialPositiveMsg = true;
                    isPositiveMsg = false;
                }else {
                    isPositiveMsg = true;
                    isPartialPositiveMsg = false;
                }
            }

        }
        setValuesToTextboxs();
    }

    /**
     * Writes the header text and colour, then copies every stored string into its view. It is also
     * used on the empty-input path to blank the screen.
     */
    private void setValuesToTextboxs() {
        invalidHeaderTxtView.setText(msg);
        if (isPositiveMsg && !isPartialPositiveMsg){
            invalidHeaderTxtView.setTextColor(Color.rgb(0, 102, 0));
        }else if (isPartialPositiveMsg && !isPositiveMsg){
            invalidHeaderTxtView.setTextColor(Color.rgb(255, 128, 0));
        }else {
            invalidHeaderTxtView.setTextColor(Color.rgb(246, 22, 22));
        }
        esnTextView.setText(esnNoVal);
        eventTextView.setText(eventDesc);
        gpsDateTextView.setText(lastFeedDate);
        latLongTextView.setText(latLongvalue);
        feedReceivedTextView.setText(gpsDateVal);
        esn_number_label_txt.setText(esn_number_label);
        esnLbl.setText(esnlabel);
        eventLbl.setText(eventlabel);
        gpsLbl.setText(lastDatelabel);
        latLbl.setText(latLonglabel);
        langLbl.setText(gpsDateLbl);
        esn_number_value_txt.setText(esn_number_value);
    }

    /**
     * Fetches every registration number for this user and attaches them as suggestions to the
     * search field.
     */
    private void autoCompleteList() {
        if (CheckInternetActivity.checkInternetActivity(context)) {
            WorkflowParamsReqBO params = new WorkflowParamsReqBO();
            String request = "";
            params.setJSESSIONID(Constants_ct.STR_TOKEN);
            params.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
            request = RequestBodyGenerator.makeServerRequest("RegNoSearchOnMap",params);
            new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse response) {
                    // A null reply is ignored here: no suggestions appear and, unlike fetchData,
                    // no login screen opens.
                    if (response != null){
                        if (response.getRegList() != null){
                            ArrayList<TextAutoCompleteArray> regList = response.getRegList();
                            // The array has the same size as the list, so the index i fills every
                            // slot exactly once.
                            String[] stringArray = new String[regList.size()];

                            // With an empty list no adapter is set, so the field offers no
                            // suggestions.
                            if (!regList.isEmpty()) {
                                int i = 0; // Counter for the string array index

// Iterate over the list
                                for (TextAutoCompleteArray obj : regList) {
                                    stringArray[i] = obj.getValue(); // Assign value to the current index
                                    Log.d("Working","Check");
                                    i++; // Increment the index for the next element
                                }

                                adapter = new ArrayAdapter<>(context, R.layout.simple_list, stringArray);
                                edt_search.setAdapter(adapter);
                                // Suggestions appear after a single typed character.
                                edt_search.setThreshold(1);
                                edt_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        Object s = adapterView.getItemAtPosition(i);
                                        String selectedItem =""+ s;
                                        // Picking a suggestion starts the lookup at once, without
                                        // the search button.
                                        fetchData(selectedItem);

                                    }
                                });
                            }

                        }

                    }
                }
            }, Constants_ct.PLEASE_WAIT).execute(request, Constants_ct.postLogin);
        }else {
            // This also runs at view creation, so opening the screen offline shows this alert.
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
        }
    }

}

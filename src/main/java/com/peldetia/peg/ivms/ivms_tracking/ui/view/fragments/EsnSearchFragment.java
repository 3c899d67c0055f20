/*
 * A screen for looking up one ESN: the search button checks the typed text, and only text that is
 * not empty and has no inner space goes to fetchData. fetchData sends a "FeedsChecking" request on
 * a ServerConnectorAsyncTask, and its callback hands the feed list to displayFeedDetails. The
 * screen state is a set of label and value string fields. Each pass runs clearTextArea to blank
 * them, fills them, then calls setValuesToTextboxs to write them all to the views. When a feed
 * gives both coordinates, a map icon appears; it opens AssetMapActivity through the static fields
 * of Constants_ct.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.fragments;

import android.app.ActivityOptions;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.ESNResponseBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.AssetMapActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.LoginActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * This is the Fragment Class used to show the details of ESN to the user.
 */

public class EsnSearchFragment extends Fragment {
    private Context context;
    EditText edt_search;
    Button searchbutton;
    /**
     * Defaults that clearTextArea sets to null before any result is shown, so these are never used
     * as coordinates.
     */
    String latVal = "0.00";
    String longVal = "0.00";
    private String eventlabel,lastDatelabel,latLonglabel,esnlabel,gpsDateLbl,msg,eventDesc;

    private String gpsDateVal,latLongvalue,esnNoVal;
    TextView esnTextView,eventTextView,gpsDateTextView,latLongTextView,feedReceivedTextView,invalidHeaderTxtView,esnLbl,
            eventLbl,gpsLbl,langLbl,latLbl;
    /**
     * Choose the header colour in setValuesToTextboxs. Both start false, which gives red; every
     * branch of displayFeedDetails sets exactly one of them to true.
     */
    private boolean isPositiveMsg = false;
    private boolean isPartialPositiveMsg = false;
    private String lastFeedDate;
    SharedPreferences sharedpreferences;
    ImageView IVmap ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.esn_fragment, container, false);

        context = getActivity();
        sharedpreferences = context.getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);

        searchbutton = (Button) view.findViewById(R.id.search_button);
        edt_search = (EditText)view.findViewById(R.id.input_search);
        IVmap = (ImageView)view.findViewById(R.id.search_imgMap);
        IVmap.setVisibility(View.GONE);

        esnTextView = (TextView)view.findViewById(R.id.esn_value);
        eventTextView = (TextView)view.findViewById(R.id.evnt_value);
        gpsDateTextView = (TextView)view.findViewById(R.id.gps_value);
        latLongTextView = (TextView)view.findViewById(R.id.lat_value);
        feedReceivedTextView = (TextView)view.findViewById(R.id.long_value);
        invalidHeaderTxtView = (TextView)view.findViewById(R.id.invalid);

        esnLbl = (TextView)view.findViewById(R.id.esnlabel);
        eventLbl = (TextView)view.findViewById(R.id.evnt_label);
        gpsLbl = (TextView)view.findViewById(R.id.gps_label);
        latLbl = (TextView)view.findViewById(R.id.lat_label);
        langLbl = (TextView)view.findViewById(R.id.lng_label);

        // Done once, so that displayFeedDetails can format dates in the zone held by Constants_ct.
        if(Constants_ct.TIME_ZONE == null)
            Constants_ct.setTimezone(getActivity());

        searchbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String enteredKeyText = edt_search.getText().toString();
                // Trimming first means the space check below only catches inner spaces, as in "123
                // 456", and input made only of spaces counts as empty.
                enteredKeyText = enteredKeyText.trim();

                if(enteredKeyText.isEmpty() || enteredKeyText.equals(""))
                {
                    // setValuesToTextboxs writes the blank fields and the colour from the flags.
                    // The two lines after it then override the header text and set it to red, so
                    // this order matters.
                    clearTextArea();
                    setValuesToTextboxs();
                    msg = getResources().getString(R.string.esnerrmsg1);
                    invalidHeaderTxtView.setText(msg);
                    invalidHeaderTxtView.setTextColor(Color.rgb(246,22,22));
                    IVmap.setVisibility(View.GONE);
                }
                else if(enteredKeyText.contains(" "))
                {
                    clearTextArea();
                    setValuesToTextboxs();
                    msg = getResources().getString(R.string.esnerrmsg2);
                    invalidHeaderTxtView.setText(msg);
                    invalidHeaderTxtView.setTextColor(Color.rgb(246,22,22));
                    IVmap.setVisibility(View.GONE);
                }
                else
                {
                    // Only reached with a trimmed, non-empty ESN that has no spaces.
                    fetchData(enteredKeyText);
                }
            }
        });
        return view;
    }


    private void clearTextArea()
    {
        IVmap.setVisibility(View.GONE);
        esnlabel = ""; eventlabel = ""; lastDatelabel = ""; latLonglabel = ""; gpsDateLbl = ""; eventDesc = "";
        gpsDateVal = ""; latLongvalue = "";  lastFeedDate = ""; esnNoVal = ""; msg = "";
        latVal = null; longVal = null;
    }

    /**
     * This method is used to call the webservice by passing the parameters.
     * @param strESNNo device_id of the ESN to be passed as an argument.
     */
    public void fetchData(String strESNNo)
    {
        // With no connection, an alert is shown and no request is built.
        if(CheckInternetActivity.checkInternetActivity(context))
        {
            WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();
            workflowParamsReqBO.setStrESN(strESNNo);
            workflowParamsReqBO.setJSESSIONID(Constants_ct.STR_TOKEN);
            workflowParamsReqBO.setStrTaskId("91");
            workflowParamsReqBO.setStrScreenId("50");
            // If no "userId" was stored, the request carries an empty user id.
            workflowParamsReqBO.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));


            // The fixed task and screen ids, the session token and the user id all go into the
            // "FeedsChecking" request body.
            String request = RequestBodyGenerator.makeServerRequest("FeedsChecking", workflowParamsReqBO);

            ServerConnectorAsyncTask serverConnectorAsyncTask = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse jsonResponse) {
                    // A reply that comes after the user has left the screen is dropped.
                    if (!isAdded())
                        return;
                    if (jsonResponse != null)
                    {
                        // A non-null response without a feed list leaves the screen as it was.
                        if (jsonResponse.getFeedsList_Time() != null) {

                            ArrayList<ESNResponseBO> feedsList = jsonResponse.getFeedsList_Time();

                            displayFeedDetails(feedsList);
                        }
                    }
                    else
                    {
                        // A null response is taken as an expired session, and the user is sent to
                        // the login screen.
                        Toast.makeText(context, "session time out", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(context, LoginActivity.class);
                        startActivity(i);
                    }
                }
            }, Constants_ct.PLEASE_WAIT);
            serverConnectorAsyncTask.execute(request, Constants_ct.postLogin);
        }
        else
        {
            AlertDialogMsgUtil.showSimpleAlertMsg(context,"Alert", "No Internet Connection", "INFORMATION");
        }
    }


    /**
     * Folds every feed in the list into one display. For each field, a feed whose value is
     * non-null replaces the value from earlier feeds, so the last non-null value wins. After the
     * loop, the event text decides the header message and colour, then everything is pushed to the
     * views.
     */
    private void displayFeedDetails(ArrayList<ESNResponseBO> feedDetail)
    {
        // This resets the display strings and the coordinates; both colour flags keep their
        // values from the previous search.
        clearTextArea();
        // 12-hour clock with an AM/PM marker. For example, 0 ms formatted in UTC gives "01/01/1970
        // 12:00:00 AM". Without a stored zone, the device default is used.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");

        if(Constants_ct.TIME_ZONE!=null)
            df.setTimeZone(TimeZone.getTimeZone(Constants_ct.TIME_ZONE));

        // An empty list gives the no-data message in orange.
        if(!feedDetail.isEmpty() && feedDetail != null)
        {
            for(ESNResponseBO feed:feedDetail)
            {
                if(feed.getSENDER_ID() != null)
                {
                    esnlabel = "ESN No";
                    esnNoVal = feed.getSENDER_ID();
                }
                if(feed.getEVENT_DESC() != null)
                {
                    eventlabel = getResources().getString(R.string.eventtype);
                    eventDesc = feed.getEVENT_DESC();
                    eventDesc = eventDesc.trim();
                }

                if(feed.getRECEIVED_DT() != null)
                {
                    lastDatelabel = getResources().getString(R.string.receiveddate);
                    // The received date is read as milliseconds since the epoch.
                    long time = Long.parseLong(feed.getRECEIVED_DT());
                    Date date = new Date(time);
                    try {
                        lastFeedDate = df.format(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if(feed.getLATITUDE()!=null)
                {
                    latVal = feed.getLATITUDE();
                }
                if(feed.getLONGITUDE()!=null)
                {
                    longVal = feed.getLONGITUDE();

                }
                // clearTextArea nulled both coordinates, so this is true only once the feeds so
                // far have supplied both.
                if(latVal != null && longVal != null)
                {
                    latLonglabel = getResources().getString(R.string.latlong);
                    // For example, latitude "25.2" and longitude "55.3" give "25.2/55.3".
                    latLongvalue = latVal + "/" + longVal;
                    IVmap.setVisibility(View.VISIBLE);

                    // The listener reads the fields when it is clicked, not when it is set. So it
                    // uses whatever coordinates and ESN the fragment holds at that moment.
                    IVmap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            if(latVal!=null && longVal!=null) {
                                // AssetMapActivity gets the position and ESN through these static
                                // fields, not through the intent.
                                Constants_ct.lat = latVal;
                                Constants_ct.lng = longVal;
                                Constants_ct.ESN_NUM = esnNoVal;
                                Intent intent = new Intent(context, AssetMapActivity.class);
                                Bundle bndlanimation =
                                        ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                                context.startActivity(intent, bndlanimation);
                            }
                            else
                            {
                                // Used when the fields are null at click time; the map is not
                                // opened.
                                Constants_ct.lat = "0";
                                Constants_ct.lng = "0";
                                Toast.makeText(context, "No Address found!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                if(feed.getGPS_DT()!=null)
                {
                    gpsDateLbl = getResources().getString(R.string.gpsdae);

                    long time = Long.parseLong(feed.getGPS_DT());
                    Date date = new Date(time);
                    try {
                        gpsDateVal = df.format(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // clearTextArea sets eventDesc to "", so if no feed has an event description, the else
            // branch picks esnmsg4 in green.
            if(eventDesc != null)
            {
                // Substring checks are made in this order, so a description that holds more than
                // one marker takes the first match.
                if (eventDesc.contains("DEVICE_NOT_EXISTS"))
                {
                    msg = getResources().getString(R.string.esnmsg1);
                    isPartialPositiveMsg = true;
                    isPositiveMsg = false;
                }
                else if (eventDesc.contains("ASSET_NOT_EXISTS")) {
                    msg = getResources().getString(R.string.esnmsg2);
                    isPartialPositiveMsg = true;
                    isPositiveMsg = false;
                } else if (eventDesc.contains("EVENT_NOT_EXISTS")) {
                    msg = getResources().getString(R.string.esnmsg3);
                    isPartialPositiveMsg = true;
                    isPositiveMsg = false;
                } else {
                    msg = getResources().getString(R.string.esnmsg4);
                    isPositiveMsg = true;
                    isPartialPositiveMsg = false;
                }
            }
        }
        else
        {
            msg = getResources().getString(R.string.nodata);
            isPartialPositiveMsg = true;
            isPositiveMsg = false;
        }
        // Runs for both the empty and the non-empty list, so the views always show what this pass
        // collected.
        setValuesToTextboxs();
    }

    /**
     * This method will bind the values to the TextBoxes.
     */
    private void setValuesToTextboxs()
    {
        // msg may be "" here, which clears the header.
        invalidHeaderTxtView.setText(msg);

        // The two flags pick green, orange or red. Both false, which is the state before any
        // result, falls through to red.
        if(isPositiveMsg && !isPartialPositiveMsg)
        {
            invalidHeaderTxtView.setTextColor(Color.rgb(0,102,0));
        }
        else if(isPartialPositiveMsg && !isPositiveMsg)
        {
            invalidHeaderTxtView.setTextColor(Color.rgb(255,128,0));
        }
        else
        {
            invalidHeaderTxtView.setTextColor(Color.rgb(246,22,22));
        }
        esnTextView.setText(esnNoVal);
        eventTextView.setText(eventDesc);
        // The received date goes to the gps_value view and the GPS date to the long_value view.
        // Their labels, lastDatelabel and gpsDateLbl, are placed on gps_label and lng_label below
        // to match.
        gpsDateTextView.setText(lastFeedDate);
        latLongTextView.setText(latLongvalue);
        feedReceivedTextView.setText(gpsDateVal);

        esnLbl.setText(esnlabel);
        eventLbl.setText(eventlabel);
        gpsLbl.setText(lastDatelabel);
        latLbl.setText(latLonglabel);
        langLbl.setText(gpsDateLbl);
    }
}

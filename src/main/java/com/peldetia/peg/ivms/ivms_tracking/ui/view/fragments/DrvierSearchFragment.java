/*
 * Looks up one resource by name: it first loads the list of names for autocompletion, then asks
 * the server for that resource's details. Both requests go through ServerConnectorAsyncTask and
 * are sent only when CheckInternetActivity reports a connection; otherwise an alert is shown. A
 * search starts from the button or from picking a suggestion, and both paths reach fetchData,
 * whose reply goes to displayFeedDetails. That method blanks the shared string fields, refills
 * them from the list, sets two flags that choose the header colour, and then setValuesToTextboxs
 * copies everything into the views. Tapping the map icon hands coordinates and ids to
 * AssetMapActivity through static fields of Constants_ct.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.fragments;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * The fields below carry each label and value from parsing to display, so a search's results stay
 * on screen until the next search or a blank entry overwrites them.
 */
public class DrvierSearchFragment extends Fragment {
    private AutoCompleteTextView edt_search;
    private Button searchbutton;
    private Context context;
    private TextView esnTextView, eventTextView, gpsDateTextView, latLongTextView, feedReceivedTextView, invalidHeaderTxtView, esnLbl;
    private TextView esn_number_value_txt, esn_number_label_txt;
    private ImageView IVmap;
    private TextView eventLbl, gpsLbl, latLbl, langLbl;
    private SharedPreferences sharedpreferences;
    private String esn_number_label, esn_number_value, esnlabel, eventlabel, lastDatelabel, latLonglabel, gpsDateLbl;
    /**
     * latVal and longVal start as "0.00", but clearTextArea sets them to null before every parse,
     * so the map check passes only once a reply supplies both.
     */
    private String gpsDateVal, latLongvalue, latVal = "0.00", longVal = "0.00", eventDesc, lastFeedDate, esnNoVal, msg;
    /**
     * These flags choose the header colour in setValuesToTextboxs. They keep their last values
     * until displayFeedDetails sets them again.
     */
    private boolean isPositiveMsg = false, isPartialPositiveMsg = false;
    private ArrayAdapter<String> adapter;
@Nullable
@Override
public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

	View view = inflater.inflate(R.layout.driver_fragment, container, false);
	context = getActivity();
	// Each time the view is created, the "searchbydriver" counter in the private "ivms_tracking"
	// preferences goes up by one; a missing key reads as 0, so the first visit stores 1.
	sharedpreferences = context.getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
	int searchbydriverCount = sharedpreferences.getInt("searchbydriver", 0);
	searchbydriverCount = searchbydriverCount + 1;
	sharedpreferences.edit().putInt("searchbydriver", searchbydriverCount).apply();



	searchbutton = (Button) view.findViewById(R.id.dir_search_button);
	edt_search = (AutoCompleteTextView) view.findViewById(R.id.dir_input_search);

	IVmap = (ImageView) view.findViewById(R.id.search_imgMap);
	IVmap.setVisibility(View.GONE);
	// Text boxes
	esnTextView = (TextView) view.findViewById(R.id.esn_value);
	eventTextView = (TextView) view.findViewById(R.id.evnt_value);
	gpsDateTextView = (TextView) view.findViewById(R.id.gps_value);
	latLongTextView = (TextView) view.findViewById(R.id.lat_value);
	feedReceivedTextView = (TextView) view.findViewById(R.id.long_value);
	invalidHeaderTxtView = (TextView) view.findViewById(R.id.invalid);
	esn_number_value_txt = (TextView) view.findViewById(R.id.esn_number_value);
	// label
	esnLbl = (TextView) view.findViewById(R.id.esnlabel);
	eventLbl = (TextView) view.findViewById(R.id.evnt_label);
	gpsLbl = (TextView) view.findViewById(R.id.gps_label);
	latLbl = (TextView) view.findViewById(R.id.lat_label);
	langLbl = (TextView) view.findViewById(R.id.lng_label);
	esn_number_label_txt = (TextView) view.findViewById(R.id.esn_number_label);

	// The suggestion list is requested as soon as the view exists, so the picker can work before
	// any search; the reply arrives later through the listener.
	autoCompleteList();

	searchbutton.setOnClickListener(new View.OnClickListener() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View view) {
			String driveNameString = edt_search.getText().toString().trim();
			// A blank entry skips the server: fields are blanked and shown, then the header gets
			// the error text. The red colour is set after setValuesToTextboxs, so it wins whatever
			// the flags hold.
			if (driveNameString.isEmpty() || driveNameString.equals("")) {
				clearTextArea();
				setValuesToTextboxs();
				msg = getResources().getString(R.string.drivererrmsg1);
				invalidHeaderTxtView.setText(msg);
				invalidHeaderTxtView.setTextColor(Color.rgb(246, 22, 22));
				IVmap.setVisibility(View.GONE);
			} else {
				fetchData(driveNameString);
			}

		}
	});

	return view;
}

/**
 * Blanks the shown strings and the coordinates and hides the map icon. Both flags are not reset
 * here.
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
	esn_number_label = "";
	esn_number_value = "";
	latVal = null;
	longVal = null;
}

private void fetchData(String driveNameString) {
	// Builds a getResourceInfo_Filter request from the session token, the entered name as resource
	// id and the stored user id (empty if none), and posts it to Constants_ct.postLogin.
	boolean isInternetAvailable = CheckInternetActivity.checkInternetActivity(context);
	if (isInternetAvailable) {
		WorkflowParamsReqBO bo = new WorkflowParamsReqBO();
		bo.setJSESSIONID(Constants_ct.STR_TOKEN);
		bo.setResourceid(driveNameString);
		bo.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
		String request = RequestBodyGenerator.makeServerRequest("getResourceInfo_Filter", bo);

		ServerConnectorAsyncTask connector = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
			@Override
			public void onGotResult(JsonResponse response) {
				// A reply that comes after the user has left the screen is dropped.
				if (!isAdded()) {
					return;
				}
				// A null reply shows a session time-out toast and opens LoginActivity. A reply
				// without a resource list is ignored, and the screen keeps what it showed before.
				if (response != null) {
					Log.i("REG RESULT: ", response.toString());
					if (response.getResourceIdList() != null) {
						ArrayList<PidArray> resourceIdList = response.getResourceIdList();
						displayFeedDetails(resourceIdList);
					}
				} else {
					Toast.makeText(context, "session time out", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}

			}
		}, Constants_ct.PLEASE_WAIT);
		connector.execute(request, Constants_ct.postLogin);
	} else {
		AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
	}
}

/**
 * Clearing first keeps values from a previous search out of this one. An empty list shows the
 * no-data text in orange.
 */
private void displayFeedDetails(ArrayList<PidArray> resourceIdList) {
	clearTextArea();
	if (resourceIdList.isEmpty()) {
		msg = getResources().getString(R.string.nodata);
		isPartialPositiveMsg = true;
		isPositiveMsg = false;
	} else {
		// Each element overwrites only the fields it carries, so with several elements the last
		// non-null value of each field is shown; if the first has ASSET_ID A1 and the second B2,
		// B2 is shown.
		for (final PidArray responseBO : resourceIdList) {
			if (responseBO.getASSET_ID() != null) {
				esnlabel = getResources().getString(R.string.assetid);
				esnNoVal = responseBO.getASSET_ID();
			}

			if (responseBO.getASSET_CATEGORY() != null) {
				eventlabel = getResources().getString(R.string.category);
				eventDesc = responseBO.getASSET_CATEGORY().trim();
			}

			if (responseBO.getREG_NO() != null) {
				lastDatelabel = getResources().getString(R.string.regno);
				lastFeedDate = responseBO.getREG_NO();
			}

			// latVal and longVal are null after clearTextArea and are only replaced by non-null
			// values, so within one list they keep an earlier element's values when a field is
			// missing.
			if (responseBO.getLATITUDE() != null) {
				latVal = responseBO.getLATITUDE();
			}

			if (responseBO.getLONGITUDE() != null) {
				longVal = responseBO.getLONGITUDE();
			}
			if (responseBO.getESN() != null) {
				esn_number_label = getResources().getString(R.string.esn);
				esn_number_value = responseBO.getESN();
			}


			// The map icon is shown once an element of this search has given both coordinates.
			if (latVal != null && longVal != null) {
				latLonglabel = getResources().getString(R.string.latlong);
				latLongvalue = latVal + "/" + longVal;
				IVmap.setVisibility(View.VISIBLE);
				// The listener is replaced for each element that passes the check, so a tap uses
				// the last such element's ESN, asset id and asset code, together with whatever
				// coordinates the fields hold at tap time.
				IVmap.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The fields are read when tapped rather than captured here, so this
						// branch covers them having been cleared since; the stored coordinates
						// then become "0" and a toast is shown instead of the map.
						if (latVal != null && longVal != null) {
							// No extras are put on the intent; these values travel only through
							// the static fields of Constants_ct.
							Constants_ct.lat = latVal;
							Constants_ct.lng = longVal;
							Constants_ct.ESN_NUM = responseBO.getESN();
							Constants_ct.ASSET_ID = responseBO.getASSET_ID();
							Constants_ct.Main_AssetId = responseBO.getASSET_CD();
							Intent mapIntent = new Intent(context, AssetMapActivity.class);
							Bundle options = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
							context.startActivity(mapIntent, options);
						} else {
							Constants_ct.lat = "0";
							Constants_ct.lng = "0";
							Toast.makeText(context, "No Address found!!", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			if (responseBO.getCREATED_DT() != null) {
				gpsDateLbl = getResources().getString(R.string.created_date);
				gpsDateVal = responseBO.getCREATED_DT();
			}

		}
		// The category text sets the colour: any of the three NOT_EXISTS markers gives orange, and
		// any other text gives green. msg stays empty here, so only the colour and the fields
		// change.
		if (eventDesc != null) {
			if (eventDesc.contains("DEVICE_NOT_EXISTS")) {
				isPartialPositiveMsg = true;
				isPositiveMsg = false;
			} else if (eventDesc.contains("ASSET_NOT_EXISTS")) {
				isPartialPositiveMsg = true;
				isPositiveMsg = false;
			} else if (eventDesc.contains("EVENT_NOT_EXISTS")) {
				isPartialPositiveMsg = true;
				isPositiveMsg = false;
			} else {
				isPositiveMsg = true;
				isPartialPositiveMsg = false;
			}
		}
	}
	setValuesToTextboxs();
}

@SuppressLint("ResourceAsColor")
private void setValuesToTextboxs() {
	invalidHeaderTxtView.setText(msg);
	if (isPositiveMsg && !isPartialPositiveMsg) {
		invalidHeaderTxtView.setTextColor(Color.rgb(0, 102, 0));
	} else if (isPartialPositiveMsg && !isPositiveMsg) {
		invalidHeaderTxtView.setTextColor(Color.rgb(255, 128, 0));
	} else {
		invalidHeaderTxtView.setTextColor(Color.rgb(246, 22, 22));
	}
	esnTextView.setText(esnNoVal);
	eventTextView.setText(eventDesc);
	// The registration number is shown in gpsDateTextView and the created date in
	// feedReceivedTextView, matching the labels set below from lastDatelabel and gpsDateLbl.
	gpsDateTextView.setText(lastFeedDate);
	latLongTextView.setText(latLongvalue);
	feedReceivedTextView.setText(gpsDateVal);
	esn_number_value_txt.setText(esn_number_value);
	// label
	esnLbl.setText(esnlabel);
	eventLbl.setText(eventlabel);
	gpsLbl.setText(lastDatelabel);
	latLbl.setText(latLonglabel);
	langLbl.setText(gpsDateLbl);
	esn_number_label_txt.setText(esn_number_label);
}

/**
 * Requests ResourceNameSearchOnMap with the token and user id. A non-empty reply fills the
 * dropdown with each entry's value in reply order, and a null or empty reply leaves the field
 * without suggestions.
 */
private void autoCompleteList() {
	boolean isInternetAvailable = CheckInternetActivity.checkInternetActivity(context);
	if (isInternetAvailable) {
		WorkflowParamsReqBO bo = new WorkflowParamsReqBO();
		bo.setJSESSIONID(Constants_ct.STR_TOKEN);
		bo.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
		String request = RequestBodyGenerator.makeServerRequest("ResourceNameSearchOnMap", bo);

		ServerConnectorAsyncTask connector = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
			@Override
			public void onGotResult(JsonResponse response) {
				if (response != null) {
					if (response.getResourceList() != null) {
						ArrayList<TextAutoCompleteArray> resourceList = response.getResourceList();
						// The array is sized from the list and index advances once per element, so
						// every slot is filled exactly once.
						String[] textDropdownArray = new String[resourceList.size()];
						int index = 0;
						if (!resourceList.isEmpty()) {
							for (TextAutoCompleteArray textAutoCompleteArray : resourceList) {
								textDropdownArray[index] = textAutoCompleteArray.getValue();
								index++;
							}
							adapter = new ArrayAdapter<String>(context, R.layout.simple_list, textDropdownArray);
							edt_search.setAdapter(adapter);
							// A threshold of 1 shows suggestions after the first typed character.
							edt_search.setThreshold(1);
							edt_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// Picking a suggestion starts the same search as the button,
									// but without its blank check.
									String driveNameString = parent.getItemAtPosition(position) + "";
									fetchData(driveNameString);
								}
							});
						}
					}
				}
			}
		}, Constants_ct.PLEASE_WAIT);
		connector.execute(request, Constants_ct.postLogin);
	} else {
		AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
	}
}

}

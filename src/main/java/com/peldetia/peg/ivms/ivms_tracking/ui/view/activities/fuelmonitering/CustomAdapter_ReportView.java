/*
 * A list adapter for fuel report rows. Each bound ReportData row shows its registration, refuel,
 * drain, date and location, plus two clickable icons. The zoom icon opens a dialog with the map
 * fragment found under R.id.map, centred on that row and marked with a pump icon for every row's
 * coordinates. The trip icon posts an AN_getAssetFeeds request, keeps the feed points within five
 * minutes of the row's time, and draws them in the same kind of dialog. Both dialogs read
 * refuellatLngArrayList, which getView rebuilds from the whole list, so the pump markers reflect
 * the list as it stood at the last bind.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.fuelmonitering;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestInputsObjs;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.OneDayFeed;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.ReportData;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.MyApp;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomAdapter_ReportView extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutinflater;
    /**
     * The caller's list is held by reference, and getCount and getView read it directly. It must
     * not be null, or getCount throws.
     */
    private List<ReportData> listStorage;
    private List<ReportData> sortedItemObject;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    private String eventType = null;
    /**
     * Holds only the holder of the row bound most recently. The click listeners capture final
     * locals instead of reading this field.
     */
    ViewHolder listViewHolder;
    ArrayList<String> rejectArrayList = null;
    /**
     * Looked up by registration number to get the asset id sent with the trip request. A
     * registration with no entry yields a null id.
     */
    HashMap<String, String> regHashMaps = null;
    HashMap<String, String> eventsMap = null;
    /**
     * Shared by getView, which fills it, and both map dialogs, which draw a pump marker for every
     * entry.
     */
    ArrayList<LatLng> refuellatLngArrayList = new ArrayList<>();

    /**
     * If context is null, layoutinflater stays null, so getView needs a non-null context to
     * inflate rows.
     */
    public CustomAdapter_ReportView(Context context, List<ReportData> items, HashMap<String, String> regHashMaps, HashMap<String, String> eventsMap) {
        this.context = context;
        if (context != null) {
            layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        this.listStorage = items;
        this.sortedItemObject = items;
        this.regHashMaps = regHashMaps;
        this.eventsMap = eventsMap;
    }

    @Override
    public int getCount() {
        return listStorage.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position boxed as an Integer, not the ReportData at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A new row layout is inflated and its views are looked up only when no recycled view is
        // offered. Otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            listViewHolder = new ViewHolder();
            convertView = layoutinflater.inflate(R.layout.view_report_new_ui, viewGroup, false);
            listViewHolder.req_txt_1 = (TextView) convertView.findViewById(R.id.req_txt_1);
            listViewHolder.req_txt_2 = (TextView) convertView.findViewById(R.id.req_txt_2);
            listViewHolder.req_txt_3 = (TextView) convertView.findViewById(R.id.req_txt_3);
            listViewHolder.req_txt_5 = (TextView) convertView.findViewById(R.id.req_txt_5);
            listViewHolder.req_txt_6 = (TextView) convertView.findViewById(R.id.req_txt_6);
            listViewHolder.zoom_icon = (ImageView) convertView.findViewById(R.id.zoom_img);
            listViewHolder.trip_icon = (ImageView) convertView.findViewById(R.id.trip_icon);
            listViewHolder.zoom_icon.setId(position);
            listViewHolder.trip_icon.setId(position);

            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }
        // This guards against a position beyond the list. In that case the row keeps whatever text
        // a recycled view already held.
        if (listStorage != null && listStorage.size() > position) {
            final ReportData itemObject = listStorage.get(position);
            if (itemObject != null) {
                // These are final so the click listeners below can capture this row's values at
                // bind time.
                final String lat = MyApp.processString(itemObject.getLAT());
                final String lng = MyApp.processString(itemObject.getLONG());
                final String location = MyApp.processString(itemObject.getLOCATION());
                final String regNo = MyApp.processString(itemObject.getREG_NO());


                listViewHolder.req_txt_1.setText(regNo);
                listViewHolder.req_txt_2.setText(MyApp.processString(itemObject.getREFUEL()));
                listViewHolder.req_txt_3.setText(MyApp.processString(itemObject.getDRAIN()));
                // The raw DATE value is passed through processString before being converted for
                // display.
                String date = MyApp.convertLongToDateTime(MyApp.processString(itemObject.getDATE()));
                listViewHolder.req_txt_5.setText(date);
                listViewHolder.req_txt_6.setText(MyApp.processString(itemObject.getLOCATION()));

                // Each call refills the list with the coordinates of every row, not just this one.
                // Raw LAT/LONG reach parseDouble, so a null value throws NullPointerException and a
                // non-numeric one throws NumberFormatException.
                refuellatLngArrayList.clear();
                for (ReportData reportDetailsObject : listStorage) {
                    refuellatLngArrayList.add(new LatLng(Double.parseDouble(reportDetailsObject.getLAT()), Double.parseDouble(reportDetailsObject.getLONG())));
                }

                // The listener is replaced on every bind, so a recycled row's icon always acts on
                // the row it currently shows.
                listViewHolder.zoom_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final String heading = "Map view";
                                showMapView(heading, lat, lng, location, regNo);
                            }
                        }
                );


                listViewHolder.trip_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Values are read again when the icon is tapped. DATE is converted
                                // to a date string, then turned both into a zoned millisecond
                                // value for the request and into a formatted string.
                                final String regNo = MyApp.processString(itemObject.getREG_NO());
                                final String date = MyApp.processString(itemObject.getDATE());
                                String selectedLongDate = MyApp.convertLongToDate(date);
                                long reportDate = MyApp.convertZonnedTime(MyApp.formattedDate2(selectedLongDate));
                                String assetId = regHashMaps.get(regNo);
                                String eventDateTime = MyApp.formattedDate3(selectedLongDate);
                                // Every hyphen is removed, so hyphen-separated fields are joined
                                // into one digit run for the request key.
                                eventDateTime = eventDateTime.replace("-", "");
                                // The unconverted DATE string is passed as the refuel time, and
                                // the five-minute window in showTripHit is built around it.
                                showTripHit(assetId, eventDateTime, reportDate, date);

                            }
                        }
                );
            }
        }

        return convertView;
    }

    /**
     * The dialog title shows the registration passed as regNo.
     */
    void showMapView(final String heading, final String lat, final String lng, final String location, final String regNo) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.show_map_view, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setView(alertLayout);
        final AlertDialog finalDialog = alert.create();
        // getWindow is available once create has run, so the animation style can be set before
        // show.
        finalDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        TextView heading_txt = alertLayout.findViewById(R.id.heading_txt);
        ImageView close_img = (ImageView) alertLayout.findViewById(R.id.close_img);


        // context must be an AppCompatActivity, or this cast throws ClassCastException. The
        // fragment is looked up by id in the activity's support fragment manager.
        SupportMapFragment mapFragment = (SupportMapFragment) ((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(R.id.map);

        heading_txt.setText(regNo);


        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
            }
        });
        finalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The fragment is removed on any dismiss so a later dialog does not find this one
                // under R.id.map.
                if (mapFragment != null) {
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
                }
            }
        });

        // Setting up the map waits for the fragment's ready callback, while the dialog is shown
        // right after this call without waiting for it.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {

                // Clearing first drops markers left from an earlier opening of a map in the same
                // fragment.
                mMap.clear();
                Double mapLat = Double.parseDouble(lat);
                Double mapLng = Double.parseDouble(lng);
                LatLng latLng = new LatLng(mapLat, mapLng);

                // Zoom 15 is street level, the bearing turns the view 10 degrees, and a tilt of 0
                // looks straight down.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLng)


                        .zoom(15)
                        .bearing(10)
                        .tilt(0)
                        .build();

                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                // A pump marker is drawn for every row's coordinates, taken from the list as of
                // the last getView call.
                for(int i = 0; i < refuellatLngArrayList.size(); i++) {
                    LatLng myLatLng = refuellatLngArrayList.get(i);

                    mMap.addMarker(new MarkerOptions()
                            .position(myLatLng)
                            .title("Refuel")

                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.black_pump)));
                }

                // This row's own marker is added last, with its location text as the title.
                mMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title(location)

                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.fuel_map_icon)));
            }
        });
        finalDialog.show();
    }

    private void showTripHit(String assetId, String eventDateTime, long reportDate, String refueltime) {
        RequestInputsObjs requestInputsObjs = new RequestInputsObjs();
        requestInputsObjs.setAssetId(assetId);
        // The zoned millisecond value is sent as its decimal string.
        requestInputsObjs.setReportDate(String.valueOf(reportDate));
        requestInputsObjs.setPkeyeventdt(eventDateTime);

        String body = RequestBodyGenerator.makeFuelServerRequest("AN_getAssetFeeds", requestInputsObjs);
        ServerConnectorAsyncTask serverConnectorAsyncTask = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse result) {
                // Collects only the feed points that pass the time-window test below.
                ArrayList<LatLng> tripview = new ArrayList<>();
                if (result != null) {
                    if (!result.isError()) {
                        //show data on UI
                        if (result.getData() != null) {
                            // Each pass overwrites oneDayData, so only the last OneDayFeed's data
                            // is used. An empty feed list leaves it null, and nothing is drawn.
                            String oneDayData = null;
                            ArrayList<OneDayFeed> oneDayFeeds = result.getData().getOneDayFeed();
                            for (OneDayFeed oneDayFee : oneDayFeeds) {
                                oneDayData = oneDayFee.getOnedaydata();
                            }
                            if (oneDayData != null) {
                                try {
                                    // onedaydata is a JSON array in text form. A missing
                                    // event_datetime, lat or lng throws JSONException, which
                                    // aborts the whole loop, and no trip map is shown.
                                    JSONArray jsonArray = new JSONArray(oneDayData);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String event_datetime = jsonObject.getString("event_datetime");
                                        Calendar cFuel = Calendar.getInstance();
                                        SimpleDateFormat sdf = null;
                                            // The pattern drops seconds. On ParseException the
                                            // calendar keeps the current time.
                                            sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                                            try {
                                                cFuel.setTime(sdf.parse(MyApp.convertLongToDateTime(event_datetime)));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        // The window is rebuilt from refueltime on every pass. For
                                        // a refuel minute of 10:30 it spans 10:25 to 10:35
                                        // inclusive, so a point at 10:35 is kept and one at 10:36
                                        // is not. If refueltime fails to parse, both bounds stay
                                        // at the current time and the add is skipped, so almost no
                                        // point can match.
                                        Calendar windowEnd = Calendar.getInstance();
                                        SimpleDateFormat endFormat = null;
                                        endFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                                        try {
                                            windowEnd.setTime(endFormat.parse(MyApp.convertLongToDateTime(refueltime)));
                                            windowEnd.add(Calendar.MINUTE, 5);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        Calendar windowStart = Calendar.getInstance();
                                        SimpleDateFormat startFormat = null;
                                        startFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                                        try {
                                            windowStart.setTime(startFormat.parse(MyApp.convertLongToDateTime(refueltime)));
                                            windowStart.add(Calendar.MINUTE, -5);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // All three values are compared in milliseconds, and
                                        // seconds are already dropped by the minute-level pattern.
                                        long fuelEventTime = cFuel.getTimeInMillis();
                                        long windowEndTime = windowEnd.getTimeInMillis();
                                        long windowStartTime = windowStart.getTimeInMillis();
                                        // The test keeps points within five minutes either side
                                        // of the refuel minute.
                                        if (windowEndTime >= fuelEventTime && windowStartTime <= fuelEventTime) {
                                            Log.i("GREATER : ", "T");
                                            String lat = jsonObject.getString("lat");
                                            String lng = jsonObject.getString("lng");
                                            tripview.add(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
                                        }
                                    }
                                    // The trip dialog opens even when no point matched, and then
                                    // shows an empty line.
                                    showTripViewMap("Show Trip View", tripview);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // Only a result flagged as an error gets a toast. A null result ends
                        // silently.
                        Toast.makeText(context, "Error found!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, Constants_ct.PLEASE_WAIT);
        // Runs asynchronously. The dialog appears only after the listener has filtered the feed.
        serverConnectorAsyncTask.execute(body, Constants_ct.fuelMoniter);
    }

    void showTripViewMap(final String heading, final ArrayList<LatLng> latLngoneDayArrayList) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.show_map_view, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setView(alertLayout);
        final AlertDialog finalDialog = alert.create();
        finalDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        TextView heading_txt = (TextView) alertLayout.findViewById(R.id.heading_txt);
        ImageView close_img = (ImageView) alertLayout.findViewById(R.id.close_img);
        // As in showMapView, context must be an AppCompatActivity, and the fragment is found by
        // R.id.map.
        SupportMapFragment mapFragment = (SupportMapFragment) ((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(R.id.map);
        heading_txt.setText(heading);
        final ArrayList<LatLng> oneDayPositionArrayList = new ArrayList<>();
        LatLng fristPosition = null;
        // When the input list is empty, no points, width or colour are set, and the map still
        // receives this empty polyline.
        final PolylineOptions finalLineOptions = new PolylineOptions();
        if (latLngoneDayArrayList.size() > 0) {
            // The first five points are left out of the line. For example, 8 points draw indices 5
            // to 7. With 5 or fewer points the line is empty.
            // The camera target is always point 0, which lies outside the drawn line.
            fristPosition = latLngoneDayArrayList.get(0);
            for (int i = 5; i < latLngoneDayArrayList.size(); i++) {
                oneDayPositionArrayList.add(latLngoneDayArrayList.get(i));
            }
            finalLineOptions.addAll(oneDayPositionArrayList);
            finalLineOptions.width(8);
            finalLineOptions.color(Color.BLUE);
        }

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
            }
        });
        finalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mapFragment != null) {
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
                }
            }
        });

        // Copied into a final local so the anonymous callback can capture it.
        final LatLng finalFristPosition = fristPosition;
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                // Clearing removes the markers and line from any earlier map shown in this
                // fragment.
                mMap.clear();
                // With no trip point there is no target, and the camera stays where it is.
                if (finalFristPosition != null) {
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(finalFristPosition)
                            .zoom(15)
                            .bearing(10)
                            .tilt(0)
                            .build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
                // The line is added whether or not it holds any points.
                mMap.addPolyline(finalLineOptions);

                // Starting at 5 skips the same leading points the line leaves out, so the green
                // dots match the drawn line.
                for (int i = 5; i < latLngoneDayArrayList.size(); i++) {
                    LatLng myLatLng = latLngoneDayArrayList.get(i);
                    mMap.addMarker(new MarkerOptions()
                            .position(myLatLng)
                            .title("")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.green_dot)));

                }

                // Pump markers again come from the rows' coordinates stored during the last
                // getView call, not from the trip feed.
                for(int i = 0; i < refuellatLngArrayList.size(); i++) {
                    LatLng myLatLng = refuellatLngArrayList.get(i);

                    mMap.addMarker(new MarkerOptions()
                            .position(myLatLng)
                            .title("Refuel")

                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.black_pump)));
                }
            }
        });
        // The dialog is shown immediately, and the map content appears once the ready callback
        // runs.
        finalDialog.show();
    }

    /**
     * Caches the row views looked up once per inflated layout and is stored as the row's tag, so
     * recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView req_txt_1;
        TextView req_txt_2;
        TextView req_txt_3;
        TextView req_txt_5;
        TextView req_txt_6;
        ImageView zoom_icon;
        ImageView trip_icon;
    }
}

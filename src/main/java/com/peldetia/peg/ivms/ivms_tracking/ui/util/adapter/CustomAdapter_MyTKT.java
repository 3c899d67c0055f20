/*
 * Binds asset event records to list rows and routes each row's buttons to map screens, the report
 * picker, an SMS prompt and a share sheet. getView gets a row and its holder from
 * setComponentsToViewHolder, which leaves that holder in the shared listViewHolder field.
 * updateCardViewValuesAndColor then fills and colours the row through that same field. The map and
 * report actions write the chosen asset into static Constants_ct fields before they start the next
 * screen. ItemFilter swaps listStorage for a subset of sortedItemObject, which keeps the full list
 * for later searches.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util.adapter;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.Details_list_Object;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SelectReport;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.UtilFunctions;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.AssetMapActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.dashboard.AssetMapNew;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter_MyTKT extends BaseAdapter implements Filterable {

    /**
     * Used to inflate rows, resolve colours, build dialogs and toasts, and start activities.
     */
    private Context context;
    //declare a list object which is holding the value
    private List<Details_list_Object> listStorage;
    //this is copy of main list for filter list values
    private List<Details_list_Object> sortedItemObject;
    /**
     * Only set when the constructor gets a non-null context.
     */
    private LayoutInflater layoutinflater;
    //this use for holding items
    private ViewHolder listViewHolder;
    /**
     * A single filter instance, returned by every getFilter() call.
     */
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Set by the SMS dialog's Yes handler from the chosen row.
     */
    private String mobileNumber =null;
    /**
     * Overwritten on every bind by updateCardViewValuesAndColor and by the SMS handler, so it
     * holds the last row touched.
     */
    private String eventType =null ;
    /**
     * lat, lng and esn are written by the share and map handlers and hold the values of the last
     * row acted on.
     */
    private String lat =null;
    private String lng=null;
    private String esn =null;


    /**
     * Both list fields start as the same list object; filtering only reassigns listStorage, so
     * sortedItemObject keeps the unfiltered list.
     */
    public CustomAdapter_MyTKT(Context context, List<Details_list_Object> customizedListView) {
        //here get the context object
        this.context=context;
        if(context!=null){
            layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        this.listStorage = customizedListView;
        this.sortedItemObject = customizedListView;

    }

    /**
     * Size of the current list, which may be a filtered subset after a search.
     */
    @Override
    public int getCount() {
        return listStorage.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the boxed position rather than the Details_list_Object at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * The holder must be set up before the values are written, because both steps go through the
     * listViewHolder field; listeners are reattached on every bind, so a recycled row drops the
     * handlers of its previous position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        convertView = setComponentsToViewHolder(convertView, parent);

        //this method use for set value to the views
        updateCardViewValuesAndColor(position);

        // Tapping the card and tapping the map icon both open the daily history map.
        listViewHolder.details_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                invokeDailyhistoryMap(position);
            }
        });


        //this is use to set on click listener for each button on the list
        listViewHolder.IVmap.setId(position);
        listViewHolder.IVmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeDailyhistoryMap(position);
            }
        });

        // The playback icon opens the trip-based map, which uses a different ASSET_ID format.
        listViewHolder.IVplayback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeTripBasedMap(position);
            }
        });

        listViewHolder.IVsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeSendSMS(position);
            }
        });

        // Sets the asset fields and clears both flags before SelectReport.selectReportAction runs,
        // so the report flow sees this row's asset.
        listViewHolder.IVReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Details_list_Object objectItem = listStorage.get(position);
                Constants_ct.isFromMenu =false;
                Constants_ct.isLatestEvent =false;
                Constants_ct.ASSET_ID = objectItem.getRegNo();
                Constants_ct.Main_AssetId = objectItem.getAssetMainId();
                SelectReport.selectReportAction(context);

            }
        });

        listViewHolder.share_asset_data_img.setId(position);
        // Builds a plain-text summary of the row, ending with a map link, and hands it to the
        // system share chooser.
        listViewHolder.share_asset_data_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Details_list_Object objectItem = listStorage.get(position);

                 // These write the adapter's lat, lng and esn fields, not local variables.
                 lat = objectItem.getLat();
                 lng = objectItem.getLng();
                 esn = objectItem.getEsn();

                String regNo = objectItem.getRegNo();
                String type = objectItem.getType();
                String date = objectItem.getDate();
                String currentStatus = objectItem.getAssetCurrentStatus();
                String driverName = objectItem.getDriverName();
                String distance = objectItem.getDistance();
                String location = objectItem.getLocation();
                String speed = objectItem.getSpeed();
                String category = objectItem.getCategory();
                String model = objectItem.getModel();

                // For example, distance "2 km", location "Main Rd" and speed "40" give "2 km from
                // Main Rd at the speed of 40".
                String lastReportedAt = distance + " from " + location + " at the speed of "+ speed;


                // Search URL built from the row's coordinates; string concatenation turns a null
                // coordinate into the text "null".
                String url = "https://www.google.com/maps/search/?api=1&query="+lat+","+lng;



                //build the body of the message to be shared
                String msg = "Asset Reg No: " + regNo + ","
                        + "\nModel:" + model + ","
                        + "\nCategory: " + category +","
                        + "\nEvent type : " + type +","
                        + "\nCurrent status: " + currentStatus +","
                        + "\nLast Reported at: " + lastReportedAt +","
                        + "\nLast reported time: " + date +","
                        + "\n Driver: "+ (driverName) +","
                        + "\nLat: " + (lat)+","
                        + "\nLong: " + (lng)+"\n"+"\n"
                        + "Click below link to view in google map: "+"\n"+"\n"

                        + url;
                //create an intent
                Intent intent = new Intent();

                // ACTION_SEND with the text/plain type lets any app that accepts plain text
                // receive the message.
                intent.setAction(Intent.ACTION_SEND);

                //put the message to the intent to be shared
                intent.putExtra(Intent.EXTRA_TEXT,msg );

                intent.setType("text/plain");

                //show the android shared dialog
                context.startActivity(Intent.createChooser(
                        intent,"Sharing the asset's current status..."));


            }
        });


        return convertView;
    }

    /**
     * Asks for confirmation first; the row is only read when Yes is pressed, using the position
     * captured at bind time.
     */
    private void invokeSendSMS(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to send sms to driver?");

        // Cancel closes the dialog without sending.
        builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });


        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Details_list_Object objectItem = listStorage.get(position);
                mobileNumber = objectItem.getMobileNumber();
                eventType = objectItem.getType();
                String assetNumber=objectItem.getRegNo();
                // Only null counts as a missing number, so an empty string still goes to
                // UtilFunctions.smsAction.
                if(mobileNumber!=null){
                    UtilFunctions.smsAction(context, mobileNumber, eventType, assetNumber);
                }else {
                    Toast.makeText(context, "Contact number is not saved!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Back and outside touches do not close the dialog, so it only closes through one of its
        // two buttons.
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * ASSET_ID and Main_AssetId are written before the coordinate check, so they change even when
     * the map is not opened.
     */
    private void invokeDailyhistoryMap(int position) {
        Details_list_Object objectItem = listStorage.get(position);
        Constants_ct.ASSET_ID = objectItem.getRegNo();
        Constants_ct.Main_AssetId = objectItem.getAssetMainId();
        lat = objectItem.getLat();
        lng = objectItem.getLng();
        esn = objectItem.getEsn();

        // Both coordinates must be non-null; otherwise the shared lat and lng become "0", ESN_NUM
        // keeps its old value and only a toast is shown.
        if(lat!=null && lng!=null){
            Constants_ct.lat = lat;
            Constants_ct.lng = lng;
            Constants_ct.ESN_NUM =esn;
            String movingStatus = objectItem.getAssetCurrentStatus();

            // The moving status goes to AssetMapActivity as the "vehicle_status" extra; the screen
            // opens with the custom enter and exit animations.
            Intent intent = new Intent(context, AssetMapActivity.class);
            intent.putExtra("vehicle_status", movingStatus);
            Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            context.startActivity(intent, bundle);
        }else {
            Constants_ct.lat = "0";
            Constants_ct.lng = "0";
            Toast.makeText(context, "Address not found!!", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Same flow as invokeDailyhistoryMap, except that ASSET_ID is "regNo/model" (for example
     * "AB123/Truck") and no status extra is passed.
     */
    private void invokeTripBasedMap(int position) {
        Details_list_Object objectItem = listStorage.get(position);
        Constants_ct.ASSET_ID = objectItem.getRegNo()+"/"+objectItem.getModel();
        Constants_ct.Main_AssetId = objectItem.getAssetMainId();
        lat = objectItem.getLat();
        lng = objectItem.getLng();
        esn = objectItem.getEsn();

        if(lat!=null && lng!=null){
            Constants_ct.lat = lat;
            Constants_ct.lng = lng;
            Constants_ct.ESN_NUM =esn;

            Intent intent = new Intent(context, AssetMapNew.class);
            Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            context.startActivity(intent, bundle);
        }else {
            Constants_ct.lat = "0";
            Constants_ct.lng = "0";
            Toast.makeText(context, "Address not found!!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A new row is inflated and its holder is stored as the view tag; a recycled row gets its
     * holder back from the tag, so listViewHolder always ends up pointing at this row's views.
     */
    private View setComponentsToViewHolder(View convertView, ViewGroup parent) {
        if (convertView == null) {

            listViewHolder = new ViewHolder();
            // attachToRoot is false because the ListView attaches the returned row itself.
            convertView = layoutinflater.inflate(R.layout.details_list_layout, parent, false);


            //this is the used for mapping the components in the ui layout
            listViewHolder.regNoTxtView1 = (TextView) convertView.findViewById(R.id.data_1);
            listViewHolder.eventDateTxtView2 = (TextView) convertView.findViewById(R.id.data_2);
            listViewHolder.assetCategoryTxtView3 = (TextView) convertView.findViewById(R.id.data_3);
            listViewHolder.assetModelTxtView4 = (TextView) convertView.findViewById(R.id.data_4);
            listViewHolder.speed_poiTxtView5 = (TextView) convertView.findViewById(R.id.data_5);
            listViewHolder.locationTxtView6 = (TextView) convertView.findViewById(R.id.data_6);
            listViewHolder.distanceTxtView7 = (TextView) convertView.findViewById(R.id.data_7);
            listViewHolder.eventTypeTxtView8 = (TextView) convertView.findViewById(R.id.data_8);
            listViewHolder.driverNameValueTxtView = (TextView) convertView.findViewById(R.id.driverNameValueTxtView);
            listViewHolder.assetMovingStatusTxtView = (TextView) convertView.findViewById(R.id.assetMovingStatusTxtView);
            listViewHolder.details_card = (androidx.cardview.widget.CardView) convertView.findViewById(R.id.details_card);
            //these are button for each items
            listViewHolder.IVmap = (ImageView)convertView.findViewById(R.id.imgMap);
            listViewHolder.IVReport = (ImageView)convertView.findViewById(R.id.imgReport);
            listViewHolder.IVplayback = (ImageView)convertView.findViewById(R.id.imgPlayback);
            listViewHolder.IVsms = (ImageView)convertView.findViewById(R.id.imgSms);
            listViewHolder.headingLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout2);
            listViewHolder.eventDetBodyLinearLayout2 = (LinearLayout) convertView.findViewById(R.id.eventDetBodyLinearLayout2);

            listViewHolder.share_asset_data_img = (ImageView)convertView.findViewById(R.id.share_asset_data_img);


            convertView.setTag(listViewHolder);


        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * The bounds check skips positions beyond the current list, which can be shorter after
     * filtering.
     */
    private void updateCardViewValuesAndColor(int position) {
        if (listStorage!=null && listStorage.size()>position) {
            final Details_list_Object objectItem = listStorage.get(position);
            if (objectItem!=null){
                setAssetDetailsVal(objectItem);

                String assetCurrentStatus = objectItem.getAssetCurrentStatus();
                if(assetCurrentStatus!=null){
                    // Picks the heading colour from the exact status string; other values get
                    // black, and a null status leaves the heading colour unchanged.
                    switch(assetCurrentStatus){
                        case "MOVING":
                            listViewHolder.headingLayout.setBackgroundColor(context.getResources().getColor(R.color.moving));
                            break;
                        case "NON_MOVING":
                            listViewHolder.headingLayout.setBackgroundColor(context.getResources().getColor(R.color.nonmovig));
                            break;
                        case "NON_REPORTING":
                            listViewHolder.headingLayout.setBackgroundColor(context.getResources().getColor(R.color.nonreport));
                            break;
                        default:
                            listViewHolder.headingLayout.setBackgroundColor(context.getResources().getColor(R.color.black));
                            break;
                    }
                }

                // A vehicle without an event type gets the plain colours.
                eventType = objectItem.getType();
                //this is use to update background color for specific events ACCIDENT, PANIC, SUSPICIOUS and OVER
                updateLayoutBgColorForCrucialEvents(eventType == null ? "" : eventType.toUpperCase());
            }
        }
    }

    /**
     * Speed and its unit are joined with no separator, for example "40" and "km/h" give "40km/h".
     */
    private void setAssetDetailsVal(Details_list_Object obj) {
        listViewHolder.regNoTxtView1.setText(obj.getRegNo());
        listViewHolder.eventDateTxtView2.setText(obj.getDate());
        listViewHolder.assetCategoryTxtView3.setText(obj.getCategory());
        listViewHolder.assetModelTxtView4.setText(obj.getModel());
        listViewHolder.speed_poiTxtView5.setText(obj.getSpeed()+obj.getOum());
        listViewHolder.locationTxtView6.setText(obj.getLocation());
        listViewHolder.distanceTxtView7.setText(obj.getDistance());
        listViewHolder.eventTypeTxtView8.setText(obj.getType());
        listViewHolder.assetMovingStatusTxtView.setText(obj.getAssetCurrentStatus());
        listViewHolder.driverNameValueTxtView.setText(obj.getDriverName());
    }

    /**
     * Substring checks run in order and the first match wins, so "OVERSPEED" gives purple and
     * "PANIC ACCIDENT" gives red; any other type resets the row to a white body with colorPrimary
     * text, which clears colours left on a recycled row.
     */
    private void updateLayoutBgColorForCrucialEvents(String eventType) {
        if(eventType.contains("ACCIDENT")){

            changeLayoutBackgroundColor(R.color.red, R.color.white);

        }else if(eventType.contains("PANIC")){
            changeLayoutBackgroundColor(R.color.pink, R.color.white);

        }else if(eventType.contains("SUSPICIOUS")){
            changeLayoutBackgroundColor( R.color.orange, R.color.white);

        }else if(eventType.contains("OVER")){
            changeLayoutBackgroundColor( R.color.purple, R.color.white);
        }
        else{
            changeLayoutBackgroundColor(R.color.white, R.color.colorPrimary);
        }
    }

    /**
     * backgroundColor is the background color resource and textColor the text color resource.
     * Registration no and date text are not recolored.
     */
    private void changeLayoutBackgroundColor(int backgroundColor, int textColor) {
        // The body layout takes the background colour, and the eight detail text views take the
        // text colour.
        listViewHolder.eventDetBodyLinearLayout2.setBackgroundColor(context.getResources().getColor(backgroundColor));
        listViewHolder.assetCategoryTxtView3.setTextColor(context.getResources().getColor(textColor));
        listViewHolder.assetModelTxtView4.setTextColor(context.getResources().getColor(textColor));
        listViewHolder.speed_poiTxtView5.setTextColor(context.getResources().getColor(textColor));
        listViewHolder.locationTxtView6.setTextColor(context.getResources().getColor(textColor));
        listViewHolder.distanceTxtView7.setTextColor(context.getResources().getColor(textColor));
        listViewHolder.eventTypeTxtView8.setTextColor(context.getResources().getColor(textColor));
        listViewHolder.assetMovingStatusTxtView.setTextColor(context.getResources().getColor(textColor));
        listViewHolder.driverNameValueTxtView.setTextColor(context.getResources().getColor(textColor));
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Caches a row's child views so rebinding does not repeat findViewById; it is stored as the
     * row view's tag.
     */
    static class ViewHolder {
        TextView regNoTxtView1;
        TextView eventDateTxtView2;
        TextView assetCategoryTxtView3;
        TextView assetModelTxtView4;
        TextView speed_poiTxtView5;
        TextView locationTxtView6;
        TextView distanceTxtView7;
        TextView eventTypeTxtView8;
        public TextView driverNameValueTxtView;
        public TextView assetMovingStatusTxtView;
        ImageView IVmap;
        ImageView IVplayback;
        ImageView IVReport;
        ImageView IVcall;
        ImageView IVsms;
        androidx.cardview.widget.CardView details_card;
        LinearLayout headingLayout;
        public LinearLayout eventDetBodyLinearLayout2;
        public ImageView share_asset_data_img;

    }

    /**
     * Android's Filter runs performFiltering off the UI thread and then publishResults on the UI
     * thread.
     */
    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence filterstr) {
            FilterResults results = new FilterResults();

            String filterString = filterstr.toString();

            // An empty query restores the full list.
            if (filterstr.length() == 0) {
                results.values = sortedItemObject;
                results.count = sortedItemObject.size();
            }
            else {

                // Scans the full list, so each search is applied to all items rather than to the
                // result of the previous search.
                final List<Details_list_Object> nlist = new ArrayList<Details_list_Object>();

                for (Details_list_Object lst_t : sortedItemObject) {

                    Log.d("Searchstr", filterString);
                    // "All" in any letter case keeps every item; otherwise an item matches when
                    // its type starts with the query as given, or its upper-cased reg no starts
                    // with it. For example, "AB" matches reg "ab12", but "ab" does not.
                    if (!filterString.equalsIgnoreCase("All") ) {
                        if (lst_t.getType().startsWith(filterString) || lst_t.getRegNo().toUpperCase().startsWith(filterString))
                            nlist.add(lst_t);
                    } else {
                        nlist.add(lst_t);
                    }
                }
                results.count = nlist.size();
                results.values = nlist;

            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence filterstr, FilterResults results) {

            // With no matches the adapter shows an empty list and invalidates the view; otherwise
            // it swaps in the results and refreshes.
            if (results.count == 0) {
                listStorage = new ArrayList<>();
                notifyDataSetInvalidated();
            } else {

                listStorage = (ArrayList<Details_list_Object>) results.values;
                notifyDataSetChanged();
            }
        }

    }

}

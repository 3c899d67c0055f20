/*
 * Adapter that shows the latest event of each asset as a card list: every row shows the item's
 * asset id, event type, time, moving status, last point and driver. The header is coloured by
 * moving status, the details area by keywords in the event type, and the round button by a colour
 * saved in shared preferences under the event type. Taps on the card, map, report or share icons
 * copy the row's data into static Constants_ct fields, then open a map, start report selection, or
 * share a text summary. The filter narrows the shown list by event-type prefix, always searching
 * the list passed to the constructor. The helper methods write through the listViewHolder field,
 * so they only work on the row that getView is binding.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util.adapter;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.ItemObject;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SelectReport;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.AssetMapActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.dashboard.AssetMapNew;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter_LatestEvent extends BaseAdapter implements Filterable {

	private LayoutInflater layoutinflater;
	/**
	 * listStorage is the list currently shown and is replaced by filter results; sortedItemObject
	 * keeps the constructor's list so each filter runs against all items. Both start as the same
	 * reference, not a copy.
	 */
	private List<ItemObject> listStorage,sortedItemObject;
	private Context context;
	/**
	 * Overwritten with the values of the last row that was opened or shared.
	 */
	private String lat=null,lng=null,esn=null,adpDriverName=null;
	private SharedPreferences sharedpreferences;
	private ItemFilter itemFilter=new ItemFilter();
	/**
	 * Holder of the row bound by the latest getView call;
	 * setCardListValuesAndColorBasedOnEventType and changeLayoutBackgroundColor style that row
	 * only.
	 */
	private ViewHolder listViewHolder;

	public CustomAdapter_LatestEvent(Context context, List<ItemObject> customizedListView) {
		this.context = context;
		// The inflater is looked up only when a context is given.
		if(context!=null){
			layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		listStorage = customizedListView;
		sortedItemObject=listStorage;
	}



	@Override
	public int getCount() {
		// Follows listStorage, so after filtering this is the number of matches.
		return listStorage.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ItemObject; click handlers read listStorage
		// directly.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row reuses the holder stored in its tag; a new row inflates
		// cardview_item_list and caches its child views once.
		if (convertView == null) {
			listViewHolder = new ViewHolder();
			convertView = layoutinflater.inflate(R.layout.cardview_item_list, parent,false);

			listViewHolder.vechicleRegNo = convertView.findViewById(R.id.vechRegId);
			listViewHolder.eventType =  convertView.findViewById(R.id.eventTypeID);
			listViewHolder.lastReportedTime =  convertView.findViewById(R.id.lastReportedTimeID);
			listViewHolder.latestAssetMovingStatusTxtView = convertView.findViewById(R.id.latestAssetMovingStatusTxtView);
			listViewHolder.latestDriverNameTxtView =  convertView.findViewById(R.id.latestDriverNameTxtView);
			listViewHolder.latestDistanceTxtView =  convertView.findViewById(R.id.latestDistanceTxtView);
			listViewHolder.user_card = convertView.findViewById(R.id.user_card);
			listViewHolder.IVmap = convertView.findViewById(R.id.imgMap);

			listViewHolder.IVreport = convertView.findViewById(R.id.imgReport);

			listViewHolder.roundBtn =  convertView.findViewById(R.id.round_button);
			listViewHolder.latest_share_data_img =  convertView.findViewById(R.id.latest_share_data);
			listViewHolder.headingLayout = convertView.findViewById(R.id.latesHeaderLayout);
			listViewHolder.latestDetailsLinearLayout = convertView.findViewById(R.id.latestDetailsLinearLayout);
			convertView.setTag(listViewHolder);
		} else {
			listViewHolder = (ViewHolder) convertView.getTag();
		}
		// Must be read before setCardListValuesAndColorBasedOnEventType, which takes the round
		// button colour from it.
		sharedpreferences = context.getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);

		setCardListValuesAndColorBasedOnEventType(position);

		listViewHolder.IVmap.setId(position);
		// Listeners are set again on each bind, so the captured position matches the row's current
		// data.
		listViewHolder.IVmap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadAssetDailyHistoryMap(position);
			}
		});

		// The card and the map icon both open the same history map.
		listViewHolder.user_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadAssetDailyHistoryMap(position);
			}
		});

		listViewHolder.IVreport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the row's asset ids and the latest-event flag in static fields before
				// handing off to SelectReport.
				ItemObject item= listStorage.get(position);
				Constants_ct.ASSET_ID=item.getAssetId();
				Constants_ct.Main_AssetId=item.getMainAssetId();
				Constants_ct.isLatestEvent=true;
				SelectReport.selectReportAction(context);

			}
		});

		listViewHolder.latest_share_data_img.setId(position);
		listViewHolder.latest_share_data_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ItemObject item= listStorage.get(position);
				String lastPoint="";

				String vehicleNo=item.getAssetId();
				String eventType=item.getEventType();
				String lastReportedTime=item.getEventDate();
				String assetCurrentStatus=item.getAssetCurrentStatus();
				lastPoint=item.getAssetLastPOI();
				String driverName=item.getDriver();
				lat=item.getLat();
				lng=item.getLng();

				// Built from the item's raw strings; for example, lat "12.5" and lng "77.6" give
				// "...query=12.5,77.6", and a null coordinate appears as "null".
				String lastReportData="https://www.google.com/maps/search/?api=1&query="+lat+","+lng;
				String sharedData="Asset Reg No: "+vehicleNo+",\nEvent: "+eventType
						+",\nCurrent status: "+assetCurrentStatus
						+",\nLast Reported at: "+lastPoint
						+",\nLast reported time: "+lastReportedTime
						+",\n Driver: "+driverName
						+",\n\nClick below link to view in google map: "+"\n\n"+lastReportData;
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Asset/Vehicle's details");
				sendIntent.putExtra(Intent.EXTRA_TEXT, sharedData);
				sendIntent.setType("text/plain");
				// The chooser lists every app that accepts a text/plain ACTION_SEND.
				context.startActivity(Intent.createChooser(sendIntent,"Sharing the asset's current status..."));
			}
		});

		return convertView;
	}

	/**
	 * Asks for confirmation and cannot be dismissed by touching outside the dialog; Yes only shows
	 * a "Number not found" toast and Cancel closes the dialog.
	 */
	private void invokeSendingSMSToDriver(final int position){

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.smsmsg);
		builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Toast.makeText(context, "Number not found !", Toast.LENGTH_SHORT).show();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Same dialog flow as the SMS prompt; Yes only shows a "contact not found" toast.
	 */
	private void invokeCallingToDriverNumber(final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.callmsg);
		builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(context, "Driver contact no. is not found !!!", Toast.LENGTH_SHORT).show();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Sets the same static fields as loadAssetDailyHistoryMap but opens AssetMapNew, without the
	 * vehicle_status extra.
	 */
	private void loadDailyTripPlayBackMap(int position){
		ItemObject item= listStorage.get(position);
		Constants_ct.ASSET_ID=item.getAssetId();
		Constants_ct.Main_AssetId=item.getMainAssetId();
		lat=item.getLat();
		lng=item.getLng();
		esn=item.getEsn();
		adpDriverName=item.getDriver();
		Constants_ct.ASSET_ID=item.getAssetId();
		Constants_ct.DRIVER=adpDriverName;
		Constants_ct.Main_AssetId=item.getMainAssetId();
		Constants_ct.lastFeedDate=item.getEventDate();
		// The map opens only when both coordinates are present; otherwise the static coordinates
		// become "0" and a toast is shown.
		if((lat!=null)&&(lng!=null)){
			Constants_ct.lat=lat;
			Constants_ct.lng=lng;
			Constants_ct.ESN_NUM=esn;
			Intent intent= new Intent(context, AssetMapNew.class);
			Bundle bndlanimation= ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
			context.startActivity(intent,bndlanimation);
		}else{
			Constants_ct.lat="0";
			Constants_ct.lng="0";
			Toast.makeText(context, "No Address found!!", Toast.LENGTH_SHORT).show();

		}
	}

	@SuppressLint("ResourceAsColor")
	private void setCardListValuesAndColorBasedOnEventType(int position) {
		// Binds nothing when the position is beyond the list, for example after a filter has
		// shrunk it.
		if ((listStorage != null) && (listStorage.size() > position)) {
			ItemObject item = listStorage.get(position);
			if (item != null) {


				// MOVING, NON_MOVING and NON_REPORTING have their own header colours; any other or
				// null status gives black.
				String tripStatus = item.getAssetCurrentStatus();

				if(tripStatus!=null) {
					switch (tripStatus) {

						//Change the color of the all moving events.
						case "MOVING":
							listViewHolder.headingLayout.setBackgroundColor(context.getResources().getColor(R.color.moving));
							break;

						case "NON_MOVING":
							listViewHolder.headingLayout.setBackgroundColor(context.getResources().getColor(R.color.nonmovig));
							break;

						//change the color of the all nonreporting events.
						case "NON_REPORTING":
							listViewHolder.headingLayout.setBackgroundColor(context.getResources().getColor(R.color.nonreport));
							break;

						default:
							listViewHolder.headingLayout.setBackgroundColor(context.getResources().getColor(R.color.black));

					}
				}else {
					listViewHolder.headingLayout.setBackgroundColor(context.getResources().getColor(R.color.black));
				}

					String eventType = item.getEventType();
					// Substring checks run in order, so the first keyword wins: "Panic Overspeed"
					// gets pink from PANIC, not purple from OVER.
					String SearchString=eventType.toUpperCase();
					if (SearchString.contains("ACCIDENT")) {
						changeLayoutBackgroundColor(R.color.red, R.color.white);
					}
					 else if (SearchString.contains("PANIC")) {
						changeLayoutBackgroundColor(R.color.pink, R.color.white);
					} else if (SearchString.contains("SUSPICIOUS")) {
						changeLayoutBackgroundColor(R.color.orange, R.color.white);
					} else if (SearchString.contains("OVER")) {
						changeLayoutBackgroundColor(R.color.purple, R.color.white);
					} else {
						changeLayoutBackgroundColor(R.color.white, R.color.black);
					}
					// Keyed by the event type as stored, not uppercased; white when no colour is
					// saved.
					int colorValue = sharedpreferences.getInt(eventType, Color.WHITE);
					listViewHolder.roundBtn.setBackgroundColor(colorValue);
					listViewHolder.vechicleRegNo.setText(item.getAssetId());
					listViewHolder.eventType.setText(item.getEventType());
					listViewHolder.lastReportedTime.setText(item.getEventDate());
					listViewHolder.latestAssetMovingStatusTxtView.setText(item.getAssetCurrentStatus());

					String assetLastPOI = item.getAssetLastPOI();
					// A null or empty last point is shown as "-".
					if (assetLastPOI != null) {
						if (assetLastPOI.length() == 0) {
							assetLastPOI = "-";
						}
					} else {
						assetLastPOI = "-";
					}

					listViewHolder.latestDistanceTxtView.setText(assetLastPOI);
					listViewHolder.latestDriverNameTxtView.setText(item.getDriver());
				}
			}

	}

	/**
	 * Resolves colour resource ids and applies them to the details background and four text views
	 * of the current row.
	 */
	private void changeLayoutBackgroundColor(int backgroundColor, int textColor) {
		listViewHolder.latestDetailsLinearLayout.setBackgroundColor(context.getResources().getColor(backgroundColor));
		listViewHolder.latestAssetMovingStatusTxtView.setTextColor(context.getResources().getColor(textColor));
		listViewHolder.latestDriverNameTxtView.setTextColor(context.getResources().getColor(textColor));
		listViewHolder.latestDistanceTxtView.setTextColor(context.getResources().getColor(textColor));
		listViewHolder.eventType.setTextColor(context.getResources().getColor(textColor));
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {

		TextView vechicleRegNo, lastReportedTime, eventType;
		public TextView latestDistanceTxtView, latestAssetMovingStatusTxtView, latestDriverNameTxtView;
		ImageView IVreport,IVmap,IVcall,IVsms,IVplayback;
		public LinearLayout latestDetailsLinearLayout;
		CardView user_card;
		Button roundBtn;
		public ImageView latest_share_data_img;
		LinearLayout headingLayout;

	}


	@Override
	public Filter getFilter() {
		// Returns the same filter instance every time.
		return itemFilter;
	}


	private class ItemFilter extends Filter{
			@Override
			protected FilterResults performFiltering(CharSequence characterSequence) {

				FilterResults filterResults=new FilterResults();
				// Both the query and the event types are uppercased, so prefix matching ignores
				// case.
				String filterString = characterSequence.toString().toUpperCase();

				// An empty query restores the full constructor list.
				if(characterSequence.length()==0){
					filterResults.values = sortedItemObject;
					filterResults.count = sortedItemObject.size();

				}else if (filterString.contains(",")) {

					List<ItemObject> filterList=new ArrayList<ItemObject>();


					// Comma-separated input matches any of the given event type prefixes
					String splitStr[] = filterString.split(",");
					for (String prefix : splitStr) {
						for(ItemObject mDataList : sortedItemObject){
							if(mDataList.getEventType().toUpperCase().startsWith(prefix)){
								filterList.add(mDataList);
							}
						}
					}

					filterResults.count=filterList.size();
					filterResults.values = filterList;

				}else {
					List<ItemObject> filterList=new ArrayList<ItemObject>();

					// A single query is treated as one prefix.
					for(ItemObject mDataList : sortedItemObject){
						if(mDataList.getEventType().toUpperCase().startsWith(filterString)){
							filterList.add(mDataList);
						}
					}

					filterResults.count=filterList.size();
					filterResults.values = filterList;
				}
				return filterResults;
			}

			@SuppressLint("DefaultLocale")
			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				// With no matches, the shown list becomes the empty result, an alert names the
				// query, and the refresh clears the rows.
				if(filterResults.count==0) {
					listStorage = (ArrayList<ItemObject>) filterResults.values;

					AlertDialogMsgUtil.showSimpleAlertMsg(context, context.getString(R.string.alert_label), "Event type '" + charSequence + "' is not available at the moment", "INFORMATION");
					notifyDataSetChanged();
				}else {
					// Matches replace the shown list, and the list view is told to redraw from
					// them.
					listStorage = (ArrayList<ItemObject>) filterResults.values;
					ArrayList<String> AllNames = new ArrayList<String>();
					for (ItemObject cm : listStorage) {
						AllNames.add(cm.getEventType());
					}
					notifyDataSetChanged();
				}
					}
	}


	/**
	 * Copies the asset ids, driver and event date into Constants_ct, and also the coordinates and
	 * ESN when both coordinates exist. It then opens AssetMapActivity with the status as
	 * "vehicle_status", using a custom animation.
	 */
	private void loadAssetDailyHistoryMap(int position){
		ItemObject item= listStorage.get(position);
		Constants_ct.ASSET_ID=item.getAssetId();
		Constants_ct.Main_AssetId=item.getMainAssetId();
		lat=item.getLat();
		lng=item.getLng();
		esn=item.getEsn();
		adpDriverName=item.getDriver();
		Constants_ct.ASSET_ID=item.getAssetId();
		Constants_ct.DRIVER=adpDriverName;
		Constants_ct.Main_AssetId=item.getMainAssetId();
		// Logs the two ids joined with no separator.
		Log.d("MainAssert",Constants_ct.Main_AssetId+Constants_ct.ASSET_ID);
		Constants_ct.lastFeedDate=item.getEventDate();
		if((lat!=null)&&(lng!=null)){
			Constants_ct.lat=lat;
			Constants_ct.lng=lng;
			Constants_ct.ESN_NUM=esn;
			String	status=item.getAssetCurrentStatus();
			Intent intent= new Intent(context, AssetMapActivity.class);
			intent.putExtra("vehicle_status",status);
			Bundle bndlanimation= ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
			context.startActivity(intent,bndlanimation);
		}else{
			// Without coordinates, "0" strings are stored and a toast is shown instead of opening
			// the map.
			Constants_ct.lat="0";
			Constants_ct.lng="0";
			Toast.makeText(context, "No Address found!!", Toast.LENGTH_SHORT).show();

		}
	}
}

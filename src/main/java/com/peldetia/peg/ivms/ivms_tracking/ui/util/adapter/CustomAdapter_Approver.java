/*
 * Shows a list of ActiveUsersList records as cards with name, tenant, expiry or creation date,
 * mail, phone and a device OS icon, and opens RegisteredUserDetails with the tapped record's
 * fields. The adapter holds two references: sortedItemObject keeps the full list given to the
 * constructor, and listStorage holds the rows now shown; both start as the same list. The
 * ItemFilter returned by getFilter searches the full list, and its publishResults swaps
 * listStorage, after which getCount and getView work only on the matching rows. Card views are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util.adapter;

import android.app.ActivityOptions;
import android.content.Context;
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.ActiveUsersList;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.RegisteredUserDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomAdapter_Approver extends BaseAdapter implements Filterable {
    /**
     * Rows currently shown; getCount and getView read only this list, and publishResults replaces
     * it after each search.
     */
    private List<ActiveUsersList> listStorage;
    /**
     * Full unfiltered list from the constructor; never reassigned, so every search and every empty
     * query start from it.
     */
    private List<ActiveUsersList> sortedItemObject;
    private Context context;
    /**
     * One filter instance per adapter, so getFilter hands back the same object on every call.
     */
    private ItemFilter mFilter = new ItemFilter();
    private LayoutInflater layoutinflater;

    public CustomAdapter_Approver(Context context,List<ActiveUsersList> listStorage) {
        this.context = context;
        if (this.context!=null){
            // The inflater is looked up once here and reused by getView for every new row.
            layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        this.listStorage =listStorage;
        this.sortedItemObject=listStorage;
    }

    @Override
    public int getCount() {

        // Follows listStorage, so after a search the list shows only the matches, and zero rows
        // when nothing matched.
        return listStorage.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current listStorage, so a record's id changes when filtering
        // moves it to another place.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder listViewHolder;
        if (convertView == null) {
            listViewHolder=new ViewHolder();
            // attachToRoot is false because the ListView adds the returned row to the parent
            // itself.
            convertView=layoutinflater.inflate(R.layout.approver_list_layout,parent,false);
            listViewHolder.cust_name_txt=convertView.findViewById(R.id.cust_name_txt);
            listViewHolder.tent_name_txt=convertView.findViewById(R.id.tent_name_txt);
            listViewHolder.exp_date_txt=convertView.findViewById(R.id.exp_date_txt);
            listViewHolder.mail_id=convertView.findViewById(R.id.mail_id);
            listViewHolder.phone_id=convertView.findViewById(R.id.phone_id);
            listViewHolder.osTypeImage=convertView.findViewById(R.id.dev_img);
            listViewHolder.user_card=convertView.findViewById(R.id.user_card);
            convertView.setTag(listViewHolder);
        }
        else {
            // A recycled row already carries its ViewHolder, so findViewById is skipped and only
            // the texts and listener are set again below.
            listViewHolder = (ViewHolder) convertView.getTag();
        }
        // Guards against a position past the end of the current list, in which case the recycled
        // view is returned unchanged.
        if (listStorage !=null && listStorage.size()>position) {
            ActiveUsersList itemObject =  listStorage.get(position);
            if (itemObject != null) {

                listViewHolder.cust_name_txt.setText(itemObject.getCust_name());
                // With no expiry date the row shows the creation date instead, labelled so the two
                // can be told apart.
                if (itemObject.getExpiring_date()==null){
                    listViewHolder.exp_date_txt.setText("Created Date: "+itemObject.getCreated_date());
                }
                else {
                    listViewHolder.exp_date_txt.setText("Exp Date: "+itemObject.getExpiring_date());
                }
                if (itemObject.getTenant_name()==null){
                    listViewHolder.tent_name_txt.setText("No Tenant Mapped");
                }
                else {
                    listViewHolder.tent_name_txt.setText(itemObject.getTenant_name());
                }
                if (itemObject.getCust_mail_id()==null){
                    listViewHolder.mail_id.setText("No Mail id");
                }
                else {
                    listViewHolder.mail_id.setText(itemObject.getCust_mail_id());
                }
                if (itemObject.getCust_mob_no()==null){
                    listViewHolder.phone_id.setText("No Phone ");
                }
                else {
                    listViewHolder.phone_id.setText(itemObject.getCust_mob_no());
                }
                // Exact, case-sensitive match: a value of "android" in lowercase, or null, shows
                // the apple icon.
                if ("ANDROID".equals(itemObject.getDevice_os_type())){
                    listViewHolder.osTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.and_icon));
                }
                else {
                    listViewHolder.osTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.apple));
                }
                // A new listener is set on every bind, so a recycled card always opens the record
                // now at this position rather than the one it first showed.
                listViewHolder.user_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Every value is a String, and each missing field is stored as "--" so the
                        // details screen gets all thirteen keys filled.
                        HashMap<String,String> userDetailshashMap=new HashMap<>();
                        String userName= "--";
                        if (itemObject.getCust_name() !=null){
                            userName= itemObject.getCust_name();
                        }
                        String userMob= "--";
                        if (itemObject.getCust_mob_no() !=null){
                            userMob= itemObject.getCust_mob_no();
                        }
                        String userMail= "--";
                        if (itemObject.getCust_mail_id() !=null){
                            userMail= itemObject.getCust_mail_id();
                        }
                        String userTenant= "--";
                        if (itemObject.getTenant_name() !=null){
                            userTenant= itemObject.getTenant_name();
                        }
                        String userStatus= "--";
                        if (itemObject.getStatus() !=null){
                            userStatus= itemObject.getStatus();
                        }
                        String userCreatedDate= "--";
                        if (itemObject.getCreated_date() !=null){
                            userCreatedDate= itemObject.getCreated_date();
                        }
                        String userExpDate= "--";
                        if (itemObject.getExpiring_date() !=null){
                            userExpDate= itemObject.getExpiring_date();
                        }
                        String userRemDate= "--";
                        if (itemObject.getRemining_days() !=null){
                            userRemDate= itemObject.getRemining_days();
                        }
                        String userOs= "--";
                        if (itemObject.getDevice_os_type() !=null){
                            userOs= itemObject.getDevice_os_type();
                        }
                        String userDeviceId= "--";
                        if (itemObject.getCust_device_no() !=null){
                            userDeviceId= itemObject.getCust_device_no();
                            // Only a present device id is logged, under the tag deviceId.
                            Log.d("deviceId",userDeviceId);
                        }
                        String userKey= "--";
                        if (itemObject.getLicence_key() !=null){
                            userKey= itemObject.getLicence_key();
                        }
                        String cust_comments= "--";
                        if (itemObject.getCust_comments() !=null){
                            cust_comments= itemObject.getCust_comments();
                        }
                        String cust_comp= "--";
                        if (itemObject.getUserCompanyName() !=null){
                            cust_comp= itemObject.getUserCompanyName();
                        }
                        userDetailshashMap.put("userName",userName);
                        userDetailshashMap.put("userMob",userMob);
                        userDetailshashMap.put("userMail",userMail);
                        userDetailshashMap.put("userTenant",userTenant);
                        userDetailshashMap.put("userStatus",userStatus);
                        userDetailshashMap.put("userCreatedDate",userCreatedDate);
                        userDetailshashMap.put("userExpDate",userExpDate);
                        userDetailshashMap.put("userRemDate",userRemDate);
                        userDetailshashMap.put("userOs",userOs);
                        userDetailshashMap.put("userDeviceId",userDeviceId);
                        userDetailshashMap.put("userKey",userKey);
                        userDetailshashMap.put("cust_comments",cust_comments);
                        userDetailshashMap.put("cust_comp",cust_comp);

                        Intent intent=new Intent(context, RegisteredUserDetails.class);
                        // Builds the enter and exit animations as an options Bundle passed with
                        // the intent to startActivity.
                        Bundle options= ActivityOptions.makeCustomAnimation(context,R.anim.animation,R.anim.animation2).toBundle();
                        // HashMap is Serializable, so the whole map travels in the intent as one
                        // serializable extra under the key userDetailshashMap.
                        intent.putExtra("userDetailshashMap",userDetailshashMap);
                        // Starts the activity from the adapter's context, the same context used
                        // for the inflater and drawables.
                        context.startActivity(intent,options);
                    }
                });

            }
        }
        return convertView;
    }
    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private   class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Android runs performFiltering on a worker thread, so this method only builds results
            // and leaves the adapter fields alone.
            String filterString = constraint.toString();

            FilterResults results = new FilterResults();

            // An empty query returns the full list itself, which resets the shown rows to
            // everything.
            if (constraint.length() == 0) {
                results.values = sortedItemObject;
                results.count = sortedItemObject.size();
            } else {
                // Each search starts again from the full list kept in sortedItemObject, so a
                // shorter query after a longer one can widen the result instead of searching only
                // the last matches. listStorage is left to publishResults on the UI thread.
                List<ActiveUsersList> nameFilterList = new ArrayList<>();
                // Example: the query "ra" keeps a customer named "Kumar Raj" because "KUMAR RAJ"
                // contains "RA", and a query "98" keeps any mobile number beginning with 98; phone
                // and mail only match at the start, while the name can match anywhere.
                for (ActiveUsersList pl : sortedItemObject) {
                    // Match on name, phone number or mail address; missing fields never match
                    if ((pl.getCust_name() != null && (pl.getCust_name().startsWith(filterString) ||
                            pl.getCust_name().toUpperCase().contains(filterString.toUpperCase())))
                    ||
                           (pl.getCust_mob_no() != null && pl.getCust_mob_no().toUpperCase().startsWith(filterString.toUpperCase()))
                            ||
                                (pl.getCust_mail_id() != null && pl.getCust_mail_id().toUpperCase().startsWith(filterString.toUpperCase()))) {

                        // A record is added once even when several fields match, since the checks
                        // are joined in one condition.
                        nameFilterList.add(pl);
                    }
                }

                // count is what publishResults checks to choose between an empty list and the
                // matches.
                results.count = nameFilterList.size();
                results.values = nameFilterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // With no matches listStorage becomes an empty list, so getCount() returns 0, and the
            // list is invalidated.
            if (results.count == 0) {
                // A fresh empty list is set rather than clearing the old one, which may be the
                // full list held in sortedItemObject.
                listStorage = new ArrayList<>();
                notifyDataSetInvalidated();
            } else {
                // After an empty query this is sortedItemObject again, so listStorage and the full
                // list become the same object once more.
                listStorage = (ArrayList<ActiveUsersList>) results.values;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds a row's views after one findViewById pass so recycled rows can be bound again without
     * looking them up.
     */
    static class ViewHolder {
        TextView cust_name_txt;

        TextView exp_date_txt;
        TextView tent_name_txt;
        TextView mail_id;
        TextView phone_id;
        ImageView osTypeImage;
        CardView user_card;

    }
}

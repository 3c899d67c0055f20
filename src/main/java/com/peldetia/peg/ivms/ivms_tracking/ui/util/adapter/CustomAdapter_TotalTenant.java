/*
 * Shows tenant records in a list, with each row's user count looked up in a map passed by the
 * caller, and opens a details screen for the tapped tenant. getView inflates or reuses a row
 * through its tagged holder, fills the texts, and attaches a click listener. That listener packs
 * the tenant's fields into a string map, using "--" for each null field. ItemFilter narrows
 * listStorage by tenant-name prefix while sortedItemObject keeps the full list.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util.adapter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.TotalTenantList;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.TotalTenantDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomAdapter_TotalTenant  extends BaseAdapter implements Filterable {

    private Context context;
    //declare a list object which is holding the value
    private List<TotalTenantList> listStorage;
    //this is copy of main list for filter list values
    private List<TotalTenantList> sortedItemObject;
    private LayoutInflater layoutinflater;
    private ItemFilter mFilter = new ItemFilter();
    private HashMap<String, String> mappedTenantHashMap;


    /**
     * mappedTenantHashMap maps a tenant's getTenant_name() value to its user count as text.
     */
    public CustomAdapter_TotalTenant(Context context, List<TotalTenantList> customizedListView, HashMap<String, String> mappedTenantHashMap) {
        //here get the context object
        this.context=context;
        if(context!=null){
            layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        this.listStorage = customizedListView;
        this.sortedItemObject = customizedListView;
        this.mappedTenantHashMap = mappedTenantHashMap;

    }

    @Override
    public int getCount() {
        // Size of the current list, which may be a filtered subset.
        return listStorage.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the tenant record.
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {

        //this use for holding items
        final ViewHolder listViewHolder;

        if (convertView == null) {

            listViewHolder = new ViewHolder();
            // attachToRoot is false because the ListView attaches the returned row itself.
            convertView = layoutinflater.inflate(R.layout.tenant_list_item, parent, false);


            //this is the used for mapping the components in the ui layout
            listViewHolder.ten_name_txt = (TextView) convertView.findViewById(R.id.ten_name_txt);
            listViewHolder.tent_count_txt = (TextView) convertView.findViewById(R.id.tent_count_txt);
            listViewHolder.ten_cre_date_txt = (TextView) convertView.findViewById(R.id.ten_cre_date_txt);
            listViewHolder.ten_url_txt = (TextView) convertView.findViewById(R.id.ten_url_txt);
            listViewHolder.tenant_card = (CardView) convertView.findViewById(R.id.tenant_card);

            convertView.setTag(listViewHolder);


        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }


        // The bounds check skips positions beyond the current list, which can be shorter after
        // filtering.
        if (listStorage!=null && listStorage.size()>position){

            final TotalTenantList itemObject = listStorage.get(position);
            if (itemObject!=null){

                listViewHolder.ten_name_txt.setText(itemObject.getT_name());
                listViewHolder.ten_cre_date_txt.setText("Created Date: "+itemObject.getCreated_date());

                // The count is looked up by getTenant_name(), not by the displayed getT_name(); a
                // null name or a missing key shows "0". For example, the map {"acme":"5"} with
                // tenant name "acme" shows "5".
                String userCount = null;
                if(itemObject.getTenant_name()!=null){
                    userCount = mappedTenantHashMap.get(itemObject.getTenant_name());
                }

                if (userCount==null){
                    listViewHolder.tent_count_txt.setText("0");
                }else {
                    listViewHolder.tent_count_txt.setText(userCount);
                }

                listViewHolder.ten_url_txt.setText(itemObject.getTenant_url());


                // The listener is replaced on every bind, so a recycled row opens its current
                // tenant.
                listViewHolder.tenant_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        HashMap<String, String> tenantDetailshashMap = new HashMap<>();

                        String tentName="--";
                        if(itemObject.getT_name()!=null){
                            tentName = itemObject.getT_name();
                        }

                        String tentId="--";
                        if(itemObject.getTenant_id()!=null){
                            tentId = itemObject.getTenant_id();
                        }

                        String tentUrl="--";
                        if(itemObject.getTenant_url()!=null){
                            tentUrl = itemObject.getTenant_url();
                        }


                        // Read from the displayed text, so this is "0" when no count was found for
                        // the tenant.
                        String tentUser=listViewHolder.tent_count_txt.getText().toString();

                        String tentAdduser="--";
                        if(itemObject.getAdded_by()!=null){
                            tentAdduser = itemObject.getAdded_by();
                        }

                        String tentCreatedDate="--";
                        if(itemObject.getCreated_date()!=null){
                            tentCreatedDate = itemObject.getCreated_date();
                        }




                        // TotalTenantDetails receives the values under these fixed keys.
                        tenantDetailshashMap.put("tentName", tentName);
                        tenantDetailshashMap.put("tentId", tentId);
                        tenantDetailshashMap.put("tentUrl", tentUrl);
                        tenantDetailshashMap.put("tentUser", tentUser);
                        tenantDetailshashMap.put("tentAdduser", tentAdduser);
                        tenantDetailshashMap.put("tentCreatedDate", tentCreatedDate);
                        Intent intent = new Intent(context, TotalTenantDetails.class);
                        Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                        // HashMap is Serializable, so the whole map travels as one extra.
                        intent.putExtra("tenantDetailshashMap",tenantDetailshashMap);
                        context.startActivity(intent, bundle);
                    }
                });


            }

        }

        return convertView;
    }


    /**
     * Caches a row's child views; it is stored as the row view's tag.
     */
    static class ViewHolder {
        TextView ten_name_txt;
        TextView tent_count_txt;
        TextView ten_cre_date_txt;
        TextView ten_url_txt;
        CardView tenant_card;

    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {

        /**
         * Runs off the UI thread; an empty query returns the full list.
         */
        @Override
        protected FilterResults performFiltering(CharSequence filterstr) {
            FilterResults results = new FilterResults();

            String filterString = filterstr.toString();

            if (filterstr.length() == 0) {
                results.values = sortedItemObject;
                results.count = sortedItemObject.size();
            }
            else {

                // Scans the full list so a new search is not narrowed by the previous one.
                final List<TotalTenantList> nlist = new ArrayList<TotalTenantList>();

                // Only the tenant name is upper-cased here, so "AC" matches "Acme" but "ac" does
                // not.
                for (TotalTenantList lst_t : sortedItemObject) {

                    // Prefix match on the upper-cased tenant name, as ApproverActivity upper-cases
                    // the search text and the filter entries. getT_name() must not be null for any
                    // item.
                    if (lst_t.getT_name().toUpperCase().startsWith(filterString) ) {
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

            // With no matches, listStorage becomes an empty list, so getCount() returns 0, and
            // then the view is invalidated.
            if (results.count == 0) {
                listStorage = new ArrayList<>();
                notifyDataSetInvalidated();
            } else {

                // A non-empty result becomes the shown list, and the view is refreshed.
                listStorage = (ArrayList<TotalTenantList>) results.values;
                notifyDataSetChanged();
            }
        }

    }


}

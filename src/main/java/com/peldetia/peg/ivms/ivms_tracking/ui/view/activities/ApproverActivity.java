/*
 * Shows an approver dashboard. On creation it requests all registrations from the server once,
 * stores the active, pending, expired and tenant lists in fields, writes their sizes onto four
 * buttons and shows the active list first. A button with a non-zero count rebuilds the single grid
 * from its stored list with a fresh adapter, uppercasing names and refilling the shared
 * filterArray with the names shown. The search box and the name-filter dialog both act on
 * whichever adapter is current: customAdapter for user lists, customAdapter_totalTenant for
 * tenants, which is why the tenant view clears customAdapter. Reload restarts the activity to
 * fetch everything again.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.ActiveUsersList;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.TotalTenantList;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.LogoutMsg;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SliderBar;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.adapter.CustomAdapter_Approver;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.adapter.CustomAdapter_TotalTenant;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.UtilFunctions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Approver dashboard. Four count buttons switch a single grid between active users, pending users,
 * expired devices and tenants. Search and a name filter narrow the list shown.
 */
public class ApproverActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the activity itself once onCreate runs; dialogs, adapters, toasts and the server task
     * all take it.
     */
    private  Context context = null;
    private GridView gridview = null;
    /**
     * Adapter for whichever of the three user lists is shown. It is null while the tenant grid is
     * shown, and search and filter check it first to decide which adapter to filter.
     */
    private CustomAdapter_Approver customAdapter = null;
    /**
     * Once set, it stays set after switching back to a user list, but the non-null customAdapter
     * then takes precedence in search and filter.
     */
    private CustomAdapter_TotalTenant customAdapter_totalTenant = null;

    /**
     * The button texts double as the list counts: the response handler writes each size there and
     * the click handlers compare the text with "0".
     */
    private Button active_user_btn,pending_user_btn,exp_user_btn,tot_ten_btn= null;
    private TextView heading_txt = null;

    /**
     * Filled only from the server response. A list the response lacks stays null, and then its
     * view builder does nothing when called.
     */
    private ArrayList<ActiveUsersList> activeUsersListArrayList = null;
    private ArrayList<ActiveUsersList> pendingUsersListArrayList = null;
    private ArrayList<ActiveUsersList> expUsersListArrayList = null;
    private ArrayList<TotalTenantList> totalTenantLists = null;

    /**
     * Per-tenant mapped user counts, stored only when the tenant list is present, and turned into
     * a name-to-count map when the tenant grid is built.
     */
    private ArrayList<TotalTenantList> mapped_user_countUser = null;

    private SharedPreferences sharedpreferences = null;
    private SharedPreferences.Editor editor = null;
    /**
     * Names offered by the filter dialog, with "All" added first. Each view builder replaces it,
     * so the dialog lists only names from the current view. Being static, it is shared by all
     * instances of this activity.
     */
    private static ArrayList<String> filterArray = null;
    /**
     * Newest-first map of the current user list keyed by parsed created date, replaced by each
     * user-list builder.
     */
    private static Map<Date,ActiveUsersList> desSortedMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approver);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setHomeButtonEnabled(true);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's navigation button; syncState then makes the icon match
        // the drawer's open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list leaves the menu icons in their own colours instead of tinting them.
        navigationView.setItemIconTintList(null);

        context = this;
        gridview = (GridView) findViewById(R.id.approve_listView);

        active_user_btn = (Button) findViewById(R.id.active_user_btn);
        pending_user_btn = (Button) findViewById(R.id.pending_user_btn);

        exp_user_btn = (Button) findViewById(R.id.exp_user_btn);
        tot_ten_btn = (Button) findViewById(R.id.tot_ten_btn);

        heading_txt = (TextView)findViewById(R.id.heading_txt);


        // Starts the fetch before the click listeners exist; the result arrives through the task's
        // callback, and by then the buttons and heading have already been looked up, so the
        // callback can write to them.
        onInitUserTenantDetail();

        active_user_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count text comes from the server response, so "0" means the server returned
                // an empty active list and only an alert is shown.
                if(!active_user_btn.getText().toString().equals("0")){
                    heading_txt.setText("List of Active Users");
                    heading_txt.setTextColor(getResources().getColor(R.color.green));
                    getActiveUserData();
                }else {
                    AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "Approved User Not found!!","INFORMATION");
                }

            }
        });

        pending_user_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the active button: a zero pending count shows an alert instead of
                // an empty grid.
                if(!pending_user_btn.getText().toString().equals("0")){
                    heading_txt.setText("List of Pending Users");
                    heading_txt.setTextColor(getResources().getColor(R.color.blue));
                    getPendingUserData();
                }else {
                    AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "Pending User Not found !!","INFORMATION");
                }

            }
        });

        exp_user_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Zero expired devices shows an alert; otherwise the heading turns red and the
                // expired list is built.
                if(!exp_user_btn.getText().toString().equals("0")){
                    heading_txt.setText("List of Expired devices");
                    heading_txt.setTextColor(getResources().getColor(R.color.red));
                    getExpiredUserData();
                } else {
                    AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "Expired devices Not found !!","INFORMATION");
                }

            }
        });

        tot_ten_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tenant count comes from the tenant list size, not the mapped-count list.
                if(!tot_ten_btn.getText().toString().equals("0")){
                    heading_txt.setText("List of Total Tenant");
                    heading_txt.setTextColor(getResources().getColor(R.color.orange));
                    getTotalTenantData();
                }else{
                    AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Tenant Not found !!","INFORMATION");
                }

            }
        });

        FloatingActionButton fab_reload = findViewById(R.id.approve_reload);
        fab_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing and starting the same intent runs onCreate again, which repeats the
                // server fetch and resets all counts and lists.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        });

        search_edt = findViewById(R.id.search_edt);
        search_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int count, int after) {
                // The query is uppercased because the names handed to the user adapters are
                // uppercased copies.
                if(text!=null || !text.equals("")){
                    if(customAdapter != null) {
                        customAdapter.getFilter().filter(text.toString().toUpperCase());
                        if(customAdapter.isEmpty()){
                            Toast toast = Toast.makeText(context,"No Items Matched",Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }
                    } else if(customAdapter_totalTenant != null) {
                        customAdapter_totalTenant.getFilter().filter(text.toString().toUpperCase());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Declared here but assigned in onCreate before the text watcher reads it.
     */
    EditText search_edt = null;

    /**
     * Opens the logout confirmation; the View parameter fits the click-handler signature.
     */
    public void invokeLogoutCall(View v){
        LogoutMsg.logOutAlertMsg(context);
    }


    private void onInitUserTenantDetail() {

        // Without a connection only an alert is shown, and the buttons keep whatever text the
        // layout gives them.
        if(CheckInternetActivity.checkInternetActivity(context)){

            String serviceName = "MobShowAllRegistrations";
            // A new WorkflowParamsReqBO with no fields set is wrapped into the request for the
            // named service.
            WorkflowParamsReqBO syncReqBO = new WorkflowParamsReqBO();
            final String request=RequestBodyGenerator.makeServerRequest(serviceName, syncReqBO);

            ServerConnectorAsyncTask se=new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse result) {
                    // The active list is required: if it is absent nothing is updated, and the
                    // other lists are skipped even if present.
                    if(result!=null && result.getActiveUsersList()!= null) {

                        activeUsersListArrayList =  result.getActiveUsersList();
                        active_user_btn.setText(""+activeUsersListArrayList.size());

                        if (result.getPendingUsersList()!= null) {
                            pendingUsersListArrayList =  result.getPendingUsersList();
                            pending_user_btn.setText(""+pendingUsersListArrayList.size());
                        }

                        if (result.getExpiredUsersList()!= null) {
                            expUsersListArrayList = result.getExpiredUsersList();
                            exp_user_btn.setText(""+expUsersListArrayList.size());
                        }

                        if (result.getTot_tenant_list()!= null) {
                            totalTenantLists = result.getTot_tenant_list();
                            // The mapped counts are taken together with the tenant list, so
                            // getTotalTenantData can pair names with counts.
                            mapped_user_countUser = result.getMapped_tenant_user_list();
                            tot_ten_btn.setText(""+totalTenantLists.size());
                        }

                        // Shows the active list as the default view once the counts are in place.
                        getActiveUserData();
                    }
                }},Constants_ct.PLEASE_WAIT);
            // The request text and Constants_ct.preLogin are passed to the task, whose listener
            // receives the parsed JsonResponse.
            se.execute(request, Constants_ct.preLogin);

        }else {
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "User & Tenant List", "No Internet Connection","INFORMATION");
        }

    }

    /**
     * Builds the active-user grid. Unlike the pending and expired builders it sets the heading
     * itself, because onInitUserTenantDetail calls it without any button click.
     */
    private void getActiveUserData() {

        if(activeUsersListArrayList!= null){
            heading_txt.setText("List of Active Users");
            // A TreeMap keyed by parsed created date. An entry whose date fails to parse is logged
            // and left out of the map, and two users with the same timestamp leave only the later
            // one in the map.
            Map<Date,ActiveUsersList> unSortedMap = new TreeMap<Date,ActiveUsersList>();
            List<ActiveUsersList> activeUsersLists = new ArrayList<>();
            for (ActiveUsersList activeUsersList : activeUsersListArrayList){
                Log.i("ACTIVE USER: ",activeUsersListArrayList.toString());
                String _date = activeUsersList.getCreated_date();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
                try {
                    unSortedMap.put(sdf.parse(_date),activeUsersList);
                } catch (Exception err){
                    err.printStackTrace();
                }
            }

            // Reversing the arguments to compareTo orders keys newest first; putAll then copies
            // the ascending map into this order.
            desSortedMap = new TreeMap<Date,ActiveUsersList>( new Comparator<Date>() {
                @Override
                public int compare(Date o1, Date o2) {
                    // To sort in descending order.
                    return o2.compareTo(o1);
                }
            });

            desSortedMap.putAll(unSortedMap);

            // Rebuilt on every call so the filter dialog offers only the names of the list now
            // shown.
            filterArray = new ArrayList<String>();
            filterArray.add("All");

            for(ActiveUsersList amp : activeUsersListArrayList) {
                String seq_no = amp.getSeq_no();
                String licence_key = amp.getLicence_key();
                String expiring_date = amp.getExpiring_date();
                String cust_device_no = amp.getCust_device_no();
                String cust_mail_id = amp.getCust_mail_id();
                String is_approved = amp.getIs_approved();
                String cust_name = amp.getCust_name();
                String created_date = amp.getCreated_date();
                String cust_mob_no = amp.getCust_mob_no();
                String status = amp.getStatus();
                String tenant_name = amp.getTenant_name();
                String device_os_type = amp.getDevice_os_type();
                String remining_days = amp.getRemining_days();
                String cust_comments = amp.getCust_comments();
                String userCompanyName = amp.getUserCompanyName();
                
                if(cust_name!= null){
                    filterArray.add(cust_name.toUpperCase());
                }
                
                // Builds a copy with the name uppercased; the originals in
                // activeUsersListArrayList keep their case, so each rebuild starts from the server
                // values again.
                ActiveUsersList al = new ActiveUsersList(
                        seq_no,
                        licence_key,expiring_date,cust_device_no,cust_mail_id,
                        is_approved,cust_name!=null?cust_name.toUpperCase():null,
                        created_date,cust_mob_no,status,tenant_name,device_os_type,
                        remining_days,cust_comments, userCompanyName);

                activeUsersLists.add(al);
            }

            final Animation animation = AnimationUtils.loadAnimation(context,R.anim.grid_item_anim);
            // Column and row delays are fractions of the item animation's duration; for a 500 ms
            // animation, each step to the next column or row starts 100 ms later.
            final GridLayoutAnimationController controller = new GridLayoutAnimationController(animation, 0.20f, 0.20f);
            gridview.setLayoutAnimation(controller);
            // A new adapter each time discards any filter applied to the previous one, so
            // switching views shows the full list.
            customAdapter = new CustomAdapter_Approver(context, activeUsersLists);
            gridview.setAdapter(customAdapter);

        }

    }
    /**
     * Builds the pending-user grid with the same steps as the active list; the heading is set by
     * the pending button's handler before this runs.
     */
    private void getPendingUserData() {

        if(pendingUsersListArrayList!= null){

            // Same date parsing as the active list: unparseable dates are logged and dropped from
            // the map, equal timestamps keep the later user.
            Map<Date,ActiveUsersList> unSortedMap = new TreeMap<Date,ActiveUsersList>();
            List<ActiveUsersList> activeUsersLists = new ArrayList<>();
            for (ActiveUsersList activeUsersList : pendingUsersListArrayList){
                String _date = activeUsersList.getCreated_date();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
                try {
                    unSortedMap.put(sdf.parse(_date),activeUsersList);
                } catch (Exception err){
                    err.printStackTrace();
                }
            }

            desSortedMap = new TreeMap<Date,ActiveUsersList>( new Comparator<Date>() {
                @Override
                public int compare(Date o1, Date o2) {
                    // To sort in descending order.
                    return o2.compareTo(o1);
                }
            });

            desSortedMap.putAll(unSortedMap);

            // Replaces the names gathered for the previous view with the pending users' names.
            filterArray = new ArrayList<String>();
            filterArray.add("All");


            for(ActiveUsersList amp : pendingUsersListArrayList) {
                String seq_no = amp.getSeq_no();
                String licence_key = amp.getLicence_key();
                String expiring_date = amp.getExpiring_date();
                String cust_device_no = amp.getCust_device_no();
                String cust_mail_id = amp.getCust_mail_id();
                String is_approved = amp.getIs_approved();
                String cust_name = amp.getCust_name();
                String created_date = amp.getCreated_date();
                String cust_mob_no = amp.getCust_mob_no();
                String status = amp.getStatus();
                String tenant_name = amp.getTenant_name();
                String device_os_type = amp.getDevice_os_type();
                String remining_days = amp.getRemining_days();
                String cust_comments = amp.getCust_comments();
                String userCompanyName = amp.getUserCompanyName();
                
                if(cust_name!= null){
                    filterArray.add(cust_name.toUpperCase());
                }
                
                // The uppercased name copy is what the adapter shows and filters against.
                ActiveUsersList al = new ActiveUsersList(
                        seq_no,
                        licence_key,expiring_date,cust_device_no,cust_mail_id,
                        is_approved,cust_name!=null?cust_name.toUpperCase():null,
                        created_date,cust_mob_no,status,tenant_name,device_os_type,
                        remining_days,cust_comments, userCompanyName);

                activeUsersLists.add(al);
            }

            final Animation animation = AnimationUtils.loadAnimation(context,R.anim.grid_item_anim);
            final GridLayoutAnimationController controller = new GridLayoutAnimationController(animation, 0.20f, 0.20f);
            gridview.setLayoutAnimation(controller);
            // Replaces the current adapter, so search and filter act on the pending list from here
            // on.
            customAdapter = new CustomAdapter_Approver(context, activeUsersLists);
            gridview.setAdapter(customAdapter);

        }

    }

    /**
     * Builds the expired-device grid with the same steps as the active list; the heading is set by
     * the expired button's handler.
     */
    private void getExpiredUserData() {

        if(expUsersListArrayList!= null){

            // Unparseable created dates are logged and left out of this map; equal timestamps keep
            // the later entry.
            Map<Date,ActiveUsersList> unSortedMap = new TreeMap<Date,ActiveUsersList>();
            List<ActiveUsersList> activeUsersLists = new ArrayList<>();
            for (ActiveUsersList activeUsersList : expUsersListArrayList){
                String _date = activeUsersList.getCreated_date();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
                try {
                    unSortedMap.put(sdf.parse(_date),activeUsersList);
                } catch (Exception err){
                    err.printStackTrace();
                }
            }

            desSortedMap = new TreeMap<Date,ActiveUsersList>( new Comparator<Date>() {
                @Override
                public int compare(Date o1, Date o2) {
                    // To sort in descending order.
                    return o2.compareTo(o1);
                }
            });

            desSortedMap.putAll(unSortedMap);

            // Filter names now come from the expired list only.
            filterArray = new ArrayList<String>();
            filterArray.add("All");


            for(ActiveUsersList amp : expUsersListArrayList) {
                String seq_no = amp.getSeq_no();
                String licence_key = amp.getLicence_key();
                String expiring_date = amp.getExpiring_date();
                String cust_device_no = amp.getCust_device_no();
                String cust_mail_id = amp.getCust_mail_id();
                String is_approved = amp.getIs_approved();
                String cust_name = amp.getCust_name();
                String created_date = amp.getCreated_date();
                String cust_mob_no = amp.getCust_mob_no();
                String status = amp.getStatus();
                String tenant_name = amp.getTenant_name();
                String device_os_type = amp.getDevice_os_type();
                String remining_days = amp.getRemining_days();
                String cust_comments = amp.getCust_comments();
                String userCompanyName = amp.getUserCompanyName();
                
                if(cust_name!= null){
                    filterArray.add(cust_name.toUpperCase());
                }
                
                ActiveUsersList al = new ActiveUsersList(
                        seq_no,
                        licence_key,expiring_date,cust_device_no,cust_mail_id,
                        is_approved,cust_name!=null?cust_name.toUpperCase():null,
                        created_date,cust_mob_no,status,tenant_name,device_os_type,
                        remining_days,cust_comments, userCompanyName);

                activeUsersLists.add(al);
            }

            final Animation animation = AnimationUtils.loadAnimation(context,R.anim.grid_item_anim);
            final GridLayoutAnimationController controller = new GridLayoutAnimationController(animation, 0.20f, 0.20f);
            gridview.setLayoutAnimation(controller);
            // Replacing customAdapter means the tenant adapter, if set earlier, is no longer
            // reached by search or filter.
            customAdapter = new CustomAdapter_Approver(context, activeUsersLists);
            gridview.setAdapter(customAdapter);

        }

    }

    /**
     * The tenant view uses its own adapter plus the name-to-count map. customAdapter is cleared, so
     * that search and the name filter act on the tenant grid while it is shown.
     */
    private void getTotalTenantData() {

        if(totalTenantLists!= null){

            //Total Tenant
            List<TotalTenantList> totalTenantListsL = new ArrayList<>();
            HashMap<String,String> hashMap = new HashMap<>();
            // Later rows with the same tenant name overwrite earlier ones: rows ("X", "3") then
            // ("X", "5") leave "X" mapped to "5".
            for(TotalTenantList ttList : mapped_user_countUser) {
                hashMap.put(ttList.getTenant_name(),ttList.getMapped_user_count());
            }

            Map<Date,TotalTenantList> unSortedMap = new TreeMap<Date,TotalTenantList>();
            for (TotalTenantList activeUsersList : totalTenantLists){
                String _date = activeUsersList.getCreated_date();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
                try {
                    unSortedMap.put(sdf.parse(_date),activeUsersList);
                } catch (Exception err){
                    err.printStackTrace();
                }
            }

            // This local map shadows the static desSortedMap field, so building the tenant view
            // leaves that field as the last user view set it.
            Map<Date,TotalTenantList> desSortedMap = new TreeMap<Date,TotalTenantList>( new Comparator<Date>() {
                @Override
                public int compare(Date o1, Date o2) {
                    // To sort in descending order.
                    return o2.compareTo(o1);
                }
            });

            desSortedMap.putAll(unSortedMap);

            filterArray = new ArrayList<String>();
            filterArray.add("All");


            for(TotalTenantList totalTenantList : totalTenantLists){
                String tenant_id = totalTenantList.getTenant_id();
                String tenant_name = totalTenantList.getTenant_name();
                String tenant_url = totalTenantList.getTenant_url();
                String added_by = totalTenantList.getAdded_by();
                String t_name = totalTenantList.getT_name();
                String created_date = totalTenantList.getCreated_date();

                // Each tenant is copied field by field into a new TotalTenantList for the
                // adapter's own list.
                TotalTenantList al = new TotalTenantList(tenant_id,tenant_name,tenant_url,added_by,t_name,created_date);
                totalTenantListsL.add(al);
                // Filter names for tenants come from t_name, not tenant_name, uppercased like the
                // user names.
                if(totalTenantList.getT_name()!=null){
                    filterArray.add(totalTenantList.getT_name().toUpperCase());
                }
            }

            final Animation animation = AnimationUtils.loadAnimation(context,R.anim.grid_item_anim);
            final GridLayoutAnimationController controller = new GridLayoutAnimationController(animation, 0.20f, 0.20f);
            gridview.setLayoutAnimation(controller);
            // The adapter receives both the tenant copies and the name-to-count map built above.
            customAdapter_totalTenant = new CustomAdapter_TotalTenant(context, totalTenantListsL, hashMap);
            gridview.setAdapter(customAdapter_totalTenant);
            customAdapter = null;

        }

    }

    @Override
    public void onBackPressed() {
        // Back shows the logout prompt instead; super is not called, so pressing back alone does
        // not close the activity.
        LogoutMsg.logOutAlertMsg(context);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // A new SliderBar handles each selected item; returning true marks the item as selected
        // after the drawer is closed.
        SliderBar sliderBar = new SliderBar();
        sliderBar.sliderbarfuncation(item,ApproverActivity.this);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows a dialog listing the current view's names; tapping one filters the grid by that name.
     * The View parameter fits the click-handler signature.
     */
    public void onFilter(View v){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.filter_alert_layout, null);
        ArrayList<HashMap<String, String>> hashMapArrayList = new ArrayList<>();

        //build hashmap array from arraylist for simple adapter usage
        if (filterArray != null && !filterArray.isEmpty()) {
            // Sorts the shared list in place, so "All" moves among the uppercased names: with
            // "ZED" and "ABE" the order becomes "ABE", "All", "ZED", since 'B' sorts before 'l'.
            Collections.sort(filterArray);
            // Without names the list of maps stays empty and the dialog shows no rows.
            hashMapArrayList = UtilFunctions.removeDuplicates(filterArray);
        }

        ListView listView = convertView.findViewById(R.id.filter_details_listview);
        // Each map's "filter" value is shown in the row's filter_view2 text view.
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, hashMapArrayList, R.layout.filter_custom_item, new String[]{"filter"}, new int[]{R.id.filter_view2});
        listView.setAdapter(simpleAdapter);

        builder.setView(convertView);
        builder.setTitle("Sort by Name");
        // Not cancelable, so only the Close button or a tap on a non-empty name closes the dialog.
        builder.setCancelable(false);
        builder.setIcon(R.drawable.filter);
        builder.setView(convertView).setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The shown dialog is kept so the item click handler can dismiss it after filtering.
        final AlertDialog ad = builder.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is read back from the tapped row's text view rather than from the data
                // list.
                TextView tv = view.findViewById(R.id.filter_view2);
                String str = tv.getText().toString().trim();
                // A blank label does nothing and leaves the dialog open.
                if (!str.equals("")) {
                    if(customAdapter!= null){
                        customAdapter.getFilter().filter(str);
                        if(customAdapter.isEmpty()){
                            Toast toast = Toast.makeText(context,"No Items Matched",Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();

                        }
                    }else {
                        // Reached when customAdapter is null, which means the tenant grid is
                        // shown.
                        customAdapter_totalTenant.getFilter().filter(str);
                        if(customAdapter_totalTenant.isEmpty()){
                            Toast toast = Toast.makeText(context,"No Items Matched",Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }
                    }
                    // Dismisses only after a filter has been applied.
                    ad.dismiss();
                }
            }
        });

    }
}

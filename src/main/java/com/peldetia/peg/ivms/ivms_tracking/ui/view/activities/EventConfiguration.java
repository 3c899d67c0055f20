/*
 * Lets the user pick which event types to keep, shown as a multiple-choice list fetched from the
 * server. onCreate builds the toolbar, navigation drawer and user header, then calls fetchData,
 * whose callback fills the list with an 'All' row followed by the returned labels. Check states
 * live in the 'ivms_tracking' preferences under keys equal to the row index ('0', '1', ...), and
 * the labels of checked rows are also stored as a set under 'evntKey'; both are rewritten on every
 * click. A null server result sends the user to the login screen, and the drawer and menu lead to
 * other screens.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.BidiFormatter;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.IdValue;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.LogoutMsg;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SliderBar;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.LoginPinConstants;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.PinUtility;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class EventConfiguration extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set to this activity in onCreate and used as the Context for intents, the PIN and connection
     * checks and the request task; it is null before onCreate.
     */
    private Context context;
    private ListView listview;
    private SharedPreferences sharedpreferences;
    /**
     * One editor shared by every click handler; each write is followed by both apply and commit.
     */
    private SharedPreferences.Editor editor;
    /**
     * Checked positions read from the list view on each click of a row other than 'All'; it holds
     * nothing before such a click.
     */
    private SparseBooleanArray sparseBooleanArray;

    /**
     * Order matters here: the content view and toolbar must exist before the drawer toggle is
     * wired, and the preferences must be opened before the header name and fetchData read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_configuration);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Constants_ct.loadLocaleLanguage(this);
        if(null != getSupportActionBar()) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        context = this;
        sharedpreferences = getSharedPreferences("ivms_tracking",Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent gotoDashboard = new Intent(context, Dashboard.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(context, R.anim.animation,R.anim.animation2).toBundle();
                startActivity(gotoDashboard,bndlanimation);

            }
        });
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle keeps the navigation button in step with the drawer, and syncState aligns it
        // with the drawer's current open or closed state before the icon is replaced.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        TextView userNameID  = header.findViewById(R.id.userNameID);
        // The header shows an empty name when no 'Username' was stored.
        String userNameFromSession = sharedpreferences.getString("Username","");
        userNameID.setText(userNameFromSession);

        listview = (ListView)findViewById(R.id.event_config_listView);
        // fetchData runs on every creation, so the refresh menu item, which restarts this
        // activity, reloads the list.
        fetchData();

        hideAndShowPINDrawerLabel(navigationView);

    }

    /**
     * Hide and Show the PIN Drawer Label
     */
    private void hideAndShowPINDrawerLabel(NavigationView navigationView) {

        // A status of 1 hides the change and remove PIN items and leaves create visible; any other
        // value hides create and leaves change and remove.
        int pinStatusCode = PinUtility.checkPinAvailablity(context,"ivms_tracking");
        if(pinStatusCode == 1) {
            LoginPinConstants.hideItem(R.id.nav_changePIN,navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN,navigationView);
        }
        else {
            LoginPinConstants.hideItem(R.id.nav_createPIN,navigationView);
        }

    }

    /**
     * Delegates the logout confirmation to LogoutMsg, using this activity as its context.
     */
    public void invokeLogoutCall(View view) {
        LogoutMsg.logOutAlertMsg(context);
    }

    /**
     * Requests the event list only when a connection is reported; otherwise an alert is shown and
     * the list stays empty. The body carries the session token and the stored 'userId' (empty if
     * absent), and the reply is handled later in onGotResult.
     */
    private void fetchData(){
        boolean internetCheck= CheckInternetActivity.checkInternetActivity(context);
        if(internetCheck) {

            WorkflowParamsReqBO bodyObj = new WorkflowParamsReqBO();
            bodyObj.setJSESSIONID(Constants_ct.STR_TOKEN);
            bodyObj.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));

            // Generate body
            String strServiceName = "getGeoEventIdList_NOSESSION";
            String strRequestBody = RequestBodyGenerator.makeServerRequest(strServiceName, bodyObj);

               new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {

                @Override
                public void onGotResult(JsonResponse resultData) {
                    if (resultData != null) {
                        // Row 0 is always 'All' and the returned labels follow in server order, so
                        // row i holds the label at index i-1 of the response.
                        final List<String> spinnerArray = new ArrayList<String>();
                        spinnerArray.add("All");
                        // When the result has no event array, no adapter or click listener is set,
                        // so the list shows nothing.
                        if(resultData.getEventId_array() != null) {
                            final String arabicWelcomeMsg = String.format(Locale.JAPANESE, "%s", BidiFormatter.getInstance().unicodeWrap("Welcome"));
                            System.out.println("######## Sample translation msg >> " + arabicWelcomeMsg);
                            for (IdValue items : resultData.getEventId_array()) {

                            String eventLabel = items.getLabel();
                            System.out.println("************ Events >>>> "+eventLabel);

                                final String arabicLabelEvents = String.format(Locale.JAPANESE, "%s", eventLabel);
                                System.out.println("************ Arabic Events >>>> "+arabicLabelEvents);

                                spinnerArray.add(items.getLabel());
                            }

                            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    context, android.R.layout.simple_list_item_multiple_choice, spinnerArray);
                            listview.setAdapter(adapter);
                            // Restores checks by row index from keys '0', '1', ...; a missing key
                            // means unchecked. Because the keys are indices, a stored check
                            // applies to whatever label sits at that row in the current response.
                            int i = 0;
                            for (i = 0; i < spinnerArray.size(); i++) {
                                boolean value = sharedpreferences.getBoolean(i + "", false);
                                listview.setItemChecked(i, value);
                            }

                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    // Any row other than 'All' is saved from the list view's own
                                    // check state, which already reflects this click.
                                    if (position != 0){

                                        sparseBooleanArray = listview.getCheckedItemPositions();
                                        sharedpreferences.getBoolean(position+"", false);
                                        // Removing the clicked row's key first matters when the
                                        // click unchecks it: the loop below only rewrites checked
                                        // rows, so the old true value would otherwise stay.
                                        editor.remove(position+"").apply();
                                        editor.commit();
                                        Set<String> set = new HashSet<String>();
                                        ArrayList<String> catArray = new ArrayList<String>();

                                        // The checked-position map can hold false entries, so only
                                        // true ones are saved. Example: with rows 1 and 3 checked,
                                        // keys '1' and '3' become true and the labels of rows 1
                                        // and 3 go into the set.
                                        for (int i = 0; i < sparseBooleanArray.size();i++){

                                            if(sparseBooleanArray.valueAt(i)){

                                                editor.putBoolean(sparseBooleanArray.keyAt(i)+"",sparseBooleanArray.valueAt(i)).apply();
                                                editor.commit();
                                                catArray.add(spinnerArray.get(sparseBooleanArray.keyAt(i)));

                                            }

                                        }

                                        // The stored 'evntKey' set is replaced as a whole, not
                                        // merged with the previous one.
                                        set.addAll(catArray);
                                        editor.putStringSet("evntKey" , set).apply();
                                        editor.commit();
                                    }
                                    else{
                                        ArrayList<String> catArray = new ArrayList<String>();
                                        Set<String> set = new HashSet<String>();
                                        // 'All' toggles from its stored flag rather than from its
                                        // on-screen check: a stored false (or missing) key checks
                                        // every row, a stored true unchecks every row.
                                        boolean value = !sharedpreferences.getBoolean(position+"", false);
                                        for (int i = 0 ; i < spinnerArray.size(); i++){


                                            listview.setItemChecked(i, value);
                                            editor.putBoolean(i+"", value).apply();
                                            editor.commit();
                                            // When checking all, the set gets every label
                                            // including 'All'; when unchecking all, an empty set
                                            // is stored.
                                            if (value){

                                                catArray.add(spinnerArray.get(i));

                                            }

                                        }
                                        set.addAll(catArray);
                                        editor.putStringSet("evntKey" , set).apply();
                                        editor.commit();
                                    }
                                }
                            });
                        }
                    }
                    else
                    {
                        // A null result is treated as an expired session and opens the login
                        // screen; this activity is not finished.
                        Toast.makeText(context, "session time out", Toast.LENGTH_SHORT).show();
                        Intent gotoLogin = new Intent(context, LoginActivity.class);
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(context, R.anim.animation,R.anim.animation2).toBundle();
                        startActivity(gotoLogin,bndlanimation);
                    }
                }
                }, Constants_ct.PLEASE_WAIT).execute(strRequestBody, Constants_ct.postLogin);
        }
        else
        {
            AlertDialogMsgUtil.showSimpleAlertMsg(context,"Alert","No Internet Connection", "INFORMATION");
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Back first closes an open drawer; only with the drawer closed does back leave the
        // screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The dashboard opens, but the method then goes on to return the superclass result instead
        // of true.
        if (id == R.id.nav_latest) {
            Intent gotoDashboard = new Intent(context, Dashboard.class);
            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation,R.anim.animation2).toBundle();
            startActivity(gotoDashboard,bndlanimation);
        }
        else if (id == R.id.action_refresh) {
            // Refresh starts a fresh copy of this activity and finishes the current one, so
            // onCreate and fetchData run again.
            Intent refreshIntent = new Intent(context, EventConfiguration.class);
            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation,R.anim.animation2).toBundle();
            startActivity(refreshIntent,bndlanimation);
            finish();

            return true;
        }
        else if(id == R.id.action_search)
        {
            Intent gotoSearch = new Intent(context, SearchActivity.class);
            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation,R.anim.animation2).toBundle();
            startActivity(gotoSearch,bndlanimation);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Drawer item routing is left to SliderBar; the drawer is closed afterwards and true marks
        // the item as handled.
        SliderBar sb=new SliderBar();
        sb.sliderbarfuncation(item,context);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


}

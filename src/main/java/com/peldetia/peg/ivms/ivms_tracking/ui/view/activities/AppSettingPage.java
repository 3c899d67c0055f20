/*
 * Shows an app settings screen with a navigation drawer and a list of four setting options, each
 * of which opens another screen or a language picker. onCreate builds the toolbar and drawer, puts
 * the username stored in the "ivms_tracking" preferences into the drawer header, binds the options
 * list through a SimpleAdapter, and then hides drawer PIN items based on the stored PIN state.
 * Drawer item taps go to SliderBar. Toolbar menu items start the dashboard or search screen, or a
 * fresh copy of this screen. Back closes an open drawer before leaving.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SelectLanguage;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SliderBar;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.LoginPinConstants;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.PinUtility;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppSettingPage extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set to this activity in onCreate and used by the list listener and menu handlers to build
     * intents and animations, so it is null until onCreate runs.
     */
    private Context context;
    /**
     * Reused by every list click, so this field and the next hold only the intent and animation
     * bundle of the most recent tap.
     */
    private Intent slideactivity;
    private Bundle bndlanimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting_page);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        context = this;
        // The same file name is passed to PinUtility, so the stored username
        // and PIN state come from one place.
        SharedPreferences preferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar, and syncState on the next lines makes the
        // indicator match whether the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Passing null removes the tint, so drawer item icons keep their own colours.
        navigationView.setItemIconTintList(null);
        // The header is added as the NavigationView's header, and userNameID is found in it below.
        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        TextView userName = header.findViewById(R.id.userNameID);
        // Falls back to an empty string when no username has been stored.
        userName.setText(preferences.getString("Username", ""));

        // The array order fixes the list positions that the click listener checks: event
        // configuration at 0, colour change at 1, language at 2 and notification settings at 3.
        String[] appSettingList = {getString(R.string.event_configuration), getString(R.string.color_change), getString(R.string.select_language), getString(R.string.notification_setting)};
        List<Map<String,String>> appSettingListArrayList = new ArrayList<>();
        for (int i = 0; i < appSettingList.length; i++) {
            Map<String, String> map = new HashMap<>();
            // The "mod" key matches the from-array in the adapter below, which puts each map's
            // text into app_txt.
            map.put("mod", appSettingList[i]);
            appSettingListArrayList.add(map);
        }

        ListView appSettingListView = findViewById(R.id.setting_listview);
        SimpleAdapter appSettingListAdapter = new SimpleAdapter(context, appSettingListArrayList,
                R.layout.app_setting_item_list, new String[]{"mod"}, new int[]{R.id.app_txt});
        appSettingListView.setAdapter(appSettingListAdapter);
        appSettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView settingOption = view.findViewById(R.id.app_txt);
                String selectOption = settingOption.getText().toString();
                // Each branch matches either the row text or its position, so a row is still
                // routed by position if its text differs. For example, tapping the third row
                // (position 2) opens the language picker, and position 3 reaches the final else.
                if (selectOption.equals(getString(R.string.color_change)) || position == 1){
                    slideactivity = new Intent(context, EventColorChanger.class);
                    bndlanimation =
                            ActivityOptions.makeCustomAnimation(context, R.anim.animation,
                                    R.anim.animation2).toBundle();
                    startActivity(slideactivity, bndlanimation);
                }else if (selectOption.equals(getString(R.string.select_language)) || position == 2){
                    // The language picker is shown over this screen, and no activity is started.
                    SelectLanguage.selectLanguageAction(context);
                }else if (selectOption.equals(getString(R.string.event_configuration)) || position == 0){
                    slideactivity = new Intent(context, EventConfiguration.class);
                    bndlanimation =
                            ActivityOptions.makeCustomAnimation(context, R.anim.animation,
                                    R.anim.animation2).toBundle();
                    startActivity(slideactivity, bndlanimation);
                }else{
                    slideactivity = new Intent(context, NotificationSettings.class);
                    bndlanimation =
                            ActivityOptions.makeCustomAnimation(context, R.anim.animation,
                                    R.anim.animation2).toBundle();
                    startActivity(slideactivity, bndlanimation);
                }
            }
        });
        // Runs last, once the navigation view has its header and listener, so the PIN items are
        // adjusted on the finished drawer.
        hideAndShowPINDrawerLabel(navigationView);

    }

    /*Hide And Show Create PIN label in navigation Drawer when it is already set the pin or not*/
    private void hideAndShowPINDrawerLabel(NavigationView navigationView) {
        // When the check returns 1, only Create PIN is left visible. For any other result, Change
        // PIN and Remove PIN stay and Create PIN is hidden.
        if (PinUtility.checkPinAvailablity(context, "ivms_tracking") == 1){
            LoginPinConstants.hideItem(R.id.nav_changePIN, navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN, navigationView);
        }else{
            LoginPinConstants.hideItem(R.id.nav_createPIN, navigationView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the dashboard menu, and returning true makes the menu appear.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The dashboard is started on top of this screen without finishing it, and control then
        // falls through to the super call.
        if (id == R.id.nav_latest) {
            Intent intent = new Intent(context, Dashboard.class);
            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation,
                            R.anim.animation2).toBundle();
            startActivity(intent, bndlanimation);

        } else if (id == R.id.action_refresh) {
            // Refresh starts a new copy of this screen and finishes the current one, so the
            // username and PIN items are read again and only one copy stays in the back stack.
            Intent intent1 = new Intent(context, AppSettingPage.class);
            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation,
                            R.anim.animation2).toBundle();
            startActivity(intent1, bndlanimation);
            finish();
            return true;
        }else if (id == R.id.action_search){
            Intent intent = new Intent(context, SearchActivity.class);
            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation,
                            R.anim.animation2).toBundle();
            startActivity(intent, bndlanimation);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // A new SliderBar handles each selection using this context, after which the drawer is
        // closed. Returning true marks the item as selected.
        SliderBar siderbar = new SliderBar();
        siderbar.sliderbarfuncation(menuItem,context);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first, and only a closed drawer lets back leave the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Hosts three search tabs in a ViewPager under a toolbar with a navigation drawer. onCreate sets
 * up the drawer, shows the stored user name in the drawer header, increments a "searchpage"
 * counter in preferences, attaches MyAdapter to the pager and tab layout, and hides PIN menu items
 * according to PinUtility's result. Drawer items are handled by SliderBar, while the options menu
 * opens Dashboard or another SearchActivity with a custom animation.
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
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.LogoutMsg;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SliderBar;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.LoginPinConstants;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.PinUtility;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.fragments.DrvierSearchFragment;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.fragments.RegnoSearchFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public class SearchActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Tab count used by getCount and by the offscreen page limit; getItem and getPageTitle only
     * cover positions 0 to 2, so this count must match them.
     */
    private static int int_items = 3;
    private Context context;
    private SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Set after syncState so this drawable is the navigation icon the toolbar shows.
        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);
        context = this;
        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        // The header is added as the NavigationView's header here so the userNameID lookup on the
        // next line can find it in the header. It must stay before that lookup.
        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        TextView nameID = (TextView) header.findViewById(R.id.userNameID);
        sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        // Counts how often this screen is created: the stored value (0 when absent) is written
        // back plus one, and apply saves it in the background.
        int searchpage = sharedpreferences.getInt("searchpage", 0);
        sharedpreferences.edit().putInt("searchpage", searchpage + 1).apply();
        // An empty name is shown when no user name has been stored.
        String retrivedUser = sharedpreferences.getString("Username", "");
        nameID.setText(retrivedUser);
        // Initialize the tabs and associate an Adapter with the ViewPager
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // With three tabs the limit is 2, so every tab fragment stays alive while any one is shown
        // and switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(int_items - 1);
        hideAndShowPINDrawerLabel(navigationView);
    }

    /**
     * Supplies the three tab pages, with one new fragment per position and titles taken from
     * string resources in the same order.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);

        }
        // This determines the fragment for each tab
        @Override
        public Fragment getItem(int position) {
            // Position 0 is FilterActivity, used here as a Fragment; any position outside 0 to 2
            // returns null, which getCount keeps the pager from requesting.
            switch (position) {
                case 0:
                    return new FilterActivity();
                case 1:
                    return new RegnoSearchFragment();
                case 2:
                    return new DrvierSearchFragment();
            }
            return null;
        }

        // This determines the number of tabs
        @Override
        public int getCount() {
            return int_items;
        }

        // This determines the title for each tab
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same positions as getItem, so tab labels line up with their
            // fragments.
            switch (position) {
                case 0:
                    return getResources().getString(R.string.assetid);
                case 1:
                    return getResources().getString(R.string.regheader);
                case 2:
                    return getResources().getString(R.string.driverheader);
            }
            return null;
        }
    }

    /**
     * Hides drawer items by the value PinUtility returns for the "ivms_tracking" store: 1 hides
     * the change and remove PIN items, and any other value hides the create PIN item.
     */
    private void hideAndShowPINDrawerLabel(NavigationView navigationView) {
        if (PinUtility.checkPinAvailablity(context,"ivms_tracking") == 1) {
            LoginPinConstants.hideItem(R.id.nav_changePIN,navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN,navigationView);
        } else {
            LoginPinConstants.hideItem(R.id.nav_createPIN,navigationView);
        }
    }

    /**
     * Public with a single View parameter, so it matches the signature a layout onClick attribute
     * needs; it only shows the logout alert.
     */
    public void invokeLogoutCall(View view) {
        LogoutMsg.logOutAlertMsg(context);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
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
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // nav_latest opens Dashboard and keeps this screen, then falls through to the superclass;
        // action_refresh opens Dashboard and finishes this screen; action_search opens another
        // SearchActivity on top of this one.
        if (id == R.id.nav_latest) {
            Intent newActivity = new Intent(context, Dashboard.class);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(context,
                    R.anim.animation, R.anim.animation2);
            context.startActivity(newActivity, options.toBundle());
        } else if (id == R.id.action_refresh) {
            Intent newActivity = new Intent(context, Dashboard.class);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(context,
                    R.anim.animation, R.anim.animation2);
            context.startActivity(newActivity, options.toBundle());
            finish();
            return true;
        } else if (id == R.id.action_search) {
            Intent newActivity = new Intent(context, SearchActivity.class);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(context,
                    R.anim.animation, R.anim.animation2);
            context.startActivity(newActivity, options.toBundle());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // SliderBar handles the chosen item, then the drawer closes; returning true marks the item
        // as selected.
        new SliderBar().sliderbarfuncation(item, context);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}

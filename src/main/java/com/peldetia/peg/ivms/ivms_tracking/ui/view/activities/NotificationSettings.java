/*
 * Lets the user switch notifications, notification sound and vibration on or off, storing each
 * choice as the string "ON" or "OFF" in the "ivms_tracking" shared preferences under the keys
 * "noti", "noti_sound" and "noti_vai". onCreate builds the toolbar, navigation drawer and header,
 * then calls setupViews, which first copies the stored values onto the three switches and only
 * then attaches their listeners. Because of that order, the initial setChecked calls never write
 * back to preferences. The master switch enables or disables the other two, and the drawer,
 * options menu and header sign-out route to other screens.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.LogoutMsg;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SliderBar;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.LoginPinConstants;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.PinUtility;
import com.google.android.material.navigation.NavigationView;

public class NotificationSettings extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    //Declaring all the fields required
    private Context context;
    /**
     * Opened in onCreate and read again by the switch listeners, so both must exist before
     * setupViews runs.
     */
    private SharedPreferences sharedpreferences;
    /**
     * Created once in onCreate and reused by all three listeners, each of which calls apply after
     * its put.
     */
    private SharedPreferences.Editor editor;
    /**
     * Filled by setupViews from switch1, switch2 and switch3, in that order: notifications, sound,
     * vibration.
     */
    private Switch noti_swtch,sound_swtch,vai_swtch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Setting the context for the activity
        context=this;
        // Setting the toolbar
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        //Initializing the DrawerLayout, implementing the DrawerListener and setting the icon for the navIcon
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle lets it follow drawer open and close events, and syncState then
        // matches its indicator to the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Set after the toggle is wired, so this drawable replaces the indicator the toggle placed
        // on the toolbar.
        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);
        //Initializing the navigation view and setting the listener and inflating the header view
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list shows the drawer item icons in their own colours instead of a shared
        // tint.
        navigationView.setItemIconTintList(null);

        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);

        //Initializing the header views
        TextView username=(TextView)header.findViewById(R.id.userNameID);
        TextView userrole=(TextView)header.findViewById(R.id.roleNameID);

        //Initializing sharedpreferences and editor
        sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        //setting the user name
        editor = sharedpreferences.edit();
        // Falls back to an empty label when no "Username" has been stored.
        username.setText(sharedpreferences.getString("Username",""));

        //calling to setup the views
        setupViews();
        hideAndShowPINDrawerLabel(navigationView);
    }
    /**
     * Function to Hide And Show the PIN Option from the Navigation View
     */
    private void hideAndShowPINDrawerLabel(NavigationView navigationView)
    {
        // The result decides which PIN entries remain in the drawer; exactly one branch runs, so
        // either one or two items are hidden.
        int checkPin=PinUtility.checkPinAvailablity(context,"ivms_tracking");
        if(checkPin==1)
        {
            // When the check returns 1, change and remove are hidden, leaving only create.
            LoginPinConstants.hideItem(R.id.nav_changePIN,navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN,navigationView);
        }
        else
        {
            // Any other return value hides only create, leaving change and remove visible.
            LoginPinConstants.hideItem(R.id.nav_createPIN,navigationView);
        }
    }
    private void setupViews()
    {
        noti_swtch = (Switch)findViewById(R.id.switch1);
        sound_swtch = (Switch)findViewById(R.id.switch2);
        vai_swtch = (Switch)findViewById(R.id.switch3);


        // A missing key reads as "ON", so notifications start enabled on first run.
        String noti_status = sharedpreferences.getString("noti","ON");
        Log.d("Notification",noti_status);
        // A stored value other than "ON" or "OFF" matches neither branch, so the switches keep
        // their layout defaults.
        if(noti_status.equals("ON"))
        {

            noti_swtch.setChecked(true);
            // The sub-switches are only usable while the master switch is on.
            sound_swtch.setEnabled(true);
            vai_swtch.setEnabled(true);
        }
        else if(noti_status.equals("OFF"))
        {
            sound_swtch.setEnabled(false);
            vai_swtch.setEnabled(false);
            noti_swtch.setChecked(false);
        }
        // Read independently of the master setting, so a sub-switch shows its saved state even
        // while it is disabled.
        String sound =  sharedpreferences.getString("noti_sound","ON");
        Log.d("Sound",sound);
        if (sound.equals("ON"))
        {
            sound_swtch.setChecked(true);
        }
        else if (sound.equals("OFF"))
        {
            sound_swtch.setChecked(false);
        }
        String vai =  sharedpreferences.getString("noti_vai","ON");
        Log.d("Vibration",vai);
        if (vai.equals("ON"))
        {
            vai_swtch.setChecked(true);
        }
        else if (vai.equals("OFF"))
        {
            vai_swtch.setChecked(false);
        }

        // Attached after the checked states are restored, so loading values does not fire these
        // listeners.
        noti_swtch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {

                    // Only the enabled state changes here; the sound and vibration values stay
                    // stored as they were.
                    sound_swtch.setEnabled(true);
                    vai_swtch.setEnabled(true);

                    editor.putString("noti", "ON").apply();
                }
                else
                {

                    sound_swtch.setEnabled(false);
                    vai_swtch.setEnabled(false);

                    editor.putString("noti", "OFF").apply();
                }
                // apply updates the in-memory preferences at once, so these reads already show the
                // value just written.
                Log.d("Notification",sharedpreferences.getString("noti", "ON"));
                Log.d("Sound",sharedpreferences.getString("noti_sound", "ON"));
                Log.d("Vibration",sharedpreferences.getString("noti_vai", "ON"));
            }
        });
        // Records the sound choice only; it can fire only while notifications are on, because the
        // switch is disabled otherwise.
        sound_swtch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {


                    editor.putString("noti_sound", "ON").apply();
                }
                else
                {

                    editor.putString("noti_sound", "OFF").apply();
                }
                Log.d("Notification",sharedpreferences.getString("noti", "ON"));
                Log.d("Sound",sharedpreferences.getString("noti_sound", "ON"));
                Log.d("Vibration",sharedpreferences.getString("noti_vai", "ON"));
            }
        });

        // Same pattern as the sound switch, writing "noti_vai".
        vai_swtch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    editor.putString("noti_vai", "ON").apply();
                }
                else
                {
                    editor.putString("noti_vai", "OFF").apply();
                }
                Log.d("Notification",sharedpreferences.getString("noti", "ON"));
                Log.d("Sound",sharedpreferences.getString("noti_sound", "ON"));
                Log.d("Vibration",sharedpreferences.getString("noti_vai", "ON"));

            }
        });
    }

    /**
     * function that is called on clicking the signout textview in the navigation header view
     */
    public void invokeLogoutCall(View view)
    {
        // Hands the sign-out confirmation to LogoutMsg with this activity as its host.
        LogoutMsg.logOutAlertMsg(NotificationSettings.this);
    }

    /**
     * function that is called on device back button press
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Menu options
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    /**
     * Menu Option item selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent slideIntent;
        Bundle animationBundle;
        // Starts Dashboard without finishing this screen and, having no return here, also passes
        // the item on to the superclass.
        if (id == R.id.nav_latest)
        {
            slideIntent= new Intent(context,Dashboard.class);
            animationBundle= ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(slideIntent,animationBundle);
        }
        else if(id == R.id.action_refresh)
        {
            slideIntent= new Intent(context,Dashboard.class);
            animationBundle= ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(slideIntent,animationBundle);
            // Finishing after the start removes this screen from the back stack, so back from
            // Dashboard does not return here.
            finish();
            return true;
        }
        else if(id == R.id.action_search)
        {
            // Opens the search screen and keeps this one on the back stack.
            slideIntent= new Intent(context,SearchActivity.class);
            animationBundle= ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(slideIntent,animationBundle);
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * function that is called on selecting any item from the navigation view
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // SliderBar decides where the chosen drawer item leads; the drawer is closed afterwards
        // either way.
        new SliderBar().sliderbarfuncation(item,this);

        //closing the navigation view
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        // Returning true marks the item as handled and shown as selected.
        return true;
    }
}

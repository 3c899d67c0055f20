/*
 * Shows a remote page inside a WebView with JavaScript enabled, keeping a modal "Loading..."
 * dialog up until the first page finishes loading. onCreate sets up the toolbar, navigation drawer
 * and header name, shows the progress dialog, installs a WebViewClient and then starts the load.
 * The client keeps link clicks inside the same WebView, dismisses the dialog in onPageFinished,
 * and reports load errors with both a toast and an alert. Drawer, back, sign-out and options-menu
 * handling follow the same pattern as the other drawer screens.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.LogoutMsg;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SliderBar;
import com.google.android.material.navigation.NavigationView;

public class PrivacyPolicy extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    // Tag Name
    private static final String TAG="Privacy Policy";
    //Global Declaration of context
    private Context context;
    // Global Declaration of Progress Bar
    private ProgressDialog progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        //Initializing the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Setting the toolbar
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Assigned after the toolbar setup but before any menu handler can run, because those
        // handlers build intents from it.
        context = this;

        //Initializing the DrawerLayout, implementing the DrawerListener and setting the icon for the navIcon
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);
        //Initializing the navigation view and setting the listener and inflating the header view
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        // Read only for the header user name; a missing "Username" leaves the label empty.
        SharedPreferences preferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        //Inflating the layout from the nav_header_dashboard as the drawer's header
        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);

        //Initializing the header views
        TextView username = (TextView) header.findViewById(R.id.userNameID);
        TextView userrole = (TextView) header.findViewById(R.id.roleNameID);

        //setting the user name
        username.setText(preferences.getString("Username", ""));


        WebView MyWebView = (WebView) findViewById(R.id.webview);
        // Needed when the loaded page relies on scripts to render.
        MyWebView.getSettings().setJavaScriptEnabled(true);
        // Draws the scrollbars over the content instead of taking layout space beside it.
        MyWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // A single dialog is created up front and declared final so onReceivedError can reuse it
        // for every error.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // Displays a progress dialog until the web page loads

        progressBar = ProgressDialog.show(this,  "IVMS", "Loading...");

        MyWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "Processing webview url click...");
                // Loading the link in this view and returning true keeps navigation inside the app
                // instead of handing it to another browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {

                Log.i(TAG, "Finished loading URL: " +url);
                // onPageFinished can fire again for later pages or redirects, so the dialog is
                // dismissed only while it is still showing.
                if (progressBar.isShowing())
                {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // This is the older callback signature that carries an error code and description.
                Log.e(TAG, "Error: " + description);
                Toast.makeText(PrivacyPolicy.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                // OK only closes the alert; the page is not reloaded.
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                alertDialog.show();
            }

        });
        // Starts the load; every callback above, including the dialog dismissal, depends on this
        // call.
        MyWebView.loadUrl("http://203.0.113.10:58214/MobileProxy/");

    }
    /**
     * function that is called on clicking the signout textview in the navigation header view
     */
    public void invokeLogoutCall(View view)
    {
        // Delegates the sign-out confirmation to LogoutMsg for this activity.
        LogoutMsg.logOutAlertMsg(PrivacyPolicy.this);
    }

    /**
     * function that is called on device back button press
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first; otherwise the activity is left normally.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * function that is called on selecting any item from the navigation view
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // SliderBar handles navigation for the selected drawer item before the drawer is closed.
        new SliderBar().sliderbarfuncation(item,this);

        //closing the navigation view
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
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
        // Opens Dashboard but does not return here, so the item also reaches the superclass
        // handler.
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
            // Refresh replaces this screen with Dashboard by finishing it after the start.
            finish();
            return true;
        }
        else if(id == R.id.action_search)
        {
            // Search opens on top of this screen, which stays on the back stack.
            slideIntent= new Intent(context,SearchActivity.class);
            animationBundle= ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(slideIntent,animationBundle);
            return true;

        }

        return super.onOptionsItemSelected(item);
    }
}

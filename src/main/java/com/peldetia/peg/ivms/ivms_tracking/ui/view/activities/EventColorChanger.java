/*
 * Lets the user assign a colour to each geo-event label and keeps those colours in the
 * "ivms_tracking" shared preferences, keyed by the label text. onCreate wires the toolbar, the
 * navigation drawer and the user name header, then calls fetchData to ask the server for the event
 * id list. The callback fills a list whose rows show each label beside a swatch read from
 * preferences. Tapping a row records the label in selectedFilter and opens a ColorPickerDialog.
 * colorChanged then writes the chosen colour under that label and restarts the activity so the
 * swatches are redrawn.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import com.peldetia.peg.ivms.ivms_tracking.ui.util.ColorPickerDialog;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.LogoutMsg;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SliderBar;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.LoginPinConstants;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.PinUtility;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.UtilFunctions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventColorChanger extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ColorPickerDialog.OnColorChangedListener
{
    private Context            context;
    /**
     * Label of the last tapped row and the preference key colorChanged writes to, so a row click
     * must set it before the picker reports a colour.
     */
    private String             selectedFilter = null;
    private SharedPreferences  sharedpreferences;
    private SharedPreferences.Editor editor;
    /**
     * Event list from the latest server response, used as the input to duplicate removal.
     */
    private ArrayList<IdValue> idValues;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_color_changer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        context           = EventColorChanger.this;

        // This one preference file holds the user name and id read here, the swatch colours read
        // by the adapter and the colours written by colorChanged.
        sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        editor            = sharedpreferences.edit();

        FloatingActionButton fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent slideactivity          = new Intent(context, Dashboard.class);
                Bundle bndlanimation          = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);
            }
        });

        DrawerLayout drawer           = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle  = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Set after syncState so the toggle's own indicator does not replace this icon.
        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);

        TextView userName             = (TextView) header.findViewById(R.id.userNameID);
        userName.setText(sharedpreferences.getString("Username", ""));

        // Runs after the toolbar and drawer are set up; its callback later looks up the list view
        // and binds rows.
        fetchData();
        hideAndShowPINDrawerLabel(navigationView);
    }

    private void hideAndShowPINDrawerLabel(NavigationView navigationView)
    {
        // When the PIN check returns 1, the change and remove entries are hidden; any other value
        // hides only the create entry.
        if (PinUtility.checkPinAvailablity(context, "ivms_tracking") == 1)
        {
            LoginPinConstants.hideItem(R.id.nav_changePIN, navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN, navigationView);
        }
        else
        {
            LoginPinConstants.hideItem(R.id.nav_createPIN, navigationView);
        }
    }


    /**
     * Takes a View parameter so it fits the signature of a layout onClick handler.
     */
    public void invokeLogoutCall(View view)      { LogoutMsg.logOutAlertMsg(context); }


    /**
     * <h1>This method is used on create option menu to inflate menu file.</h1>
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    /**
     * <h1>This method is used When a menu item is selected.</h1>
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // This branch does not return, so after starting Dashboard the item is still passed to
        // super.onOptionsItemSelected.
        if (id == R.id.nav_latest)
        {
            startActivity(new Intent(context, Dashboard.class), ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle());
        }


        else if (id == R.id.action_refresh)
        {

            // Refresh starts a new copy and finishes this one, which reruns onCreate and therefore
            // fetchData.
            Intent i                  = new Intent(context, EventColorChanger.class);
            Bundle b                  = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(i, b);
            finish();
            return true;
        }
        else if (id == R.id.action_search)
        {

            Intent slide         = new Intent(context, SearchActivity.class);
            Bundle        b      = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(slide, b);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * <h1>This method is used to take action according to navigation item on menu.</h1>
     *
     * @param item : instance of MenuItem (item).
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item)
    {
        // SliderBar decides the navigation for the item; this method then closes the drawer and
        // always reports the item as handled.
        new SliderBar().sliderbarfuncation(item, context);
        DrawerLayout drawer         = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void colorChanged(int color) {

        // apply updates the in-memory preferences at once and writes to disk later, so the
        // restarted activity already reads the new colour.
        editor.putInt(selectedFilter,color).apply();

        // Restarting rebuilds the list, whose rows read their swatch colours from preferences.
        Intent intent                   = new Intent(context, EventColorChanger.class);
        startActivity(intent);
        finish();

    }

    private void fetchData()
    {
        if (CheckInternetActivity.checkInternetActivity(context))
        {
            WorkflowParamsReqBO wcsObj      =            new WorkflowParamsReqBO();
            // The session token and the stored user id identify the caller; a missing user id is
            // sent as "".
            wcsObj.setJSESSIONID(Constants_ct.STR_TOKEN);
            wcsObj.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));


            String requestBody              =            RequestBodyGenerator.makeServerRequest("getGeoEventIdList_NOSESSION", wcsObj);

            ServerConnectorAsyncTask task = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse serverResponse) {
                  if(serverResponse!=null){
                      List<String> strings = new ArrayList<>();
                      strings.add("All");

                      if(serverResponse.getEventId_array()!=null) {
                          idValues = serverResponse.getEventId_array();
                          ArrayList<IdValue> eventIds = serverResponse.getEventId_array();

                          for(IdValue eventId:eventIds){
                              strings.add(eventId.getLabel());
                          }
                          ArrayList filterList = null;
                          if(idValues!=null)
                              filterList  = UtilFunctions.removeDuplicates1(idValues);
                          ListView eventListView = (ListView) findViewById(R.id.event_color_change_listview);

                          SimpleAdapter eventAdapter = null;
                          if(filterList!=null) {
                              final ArrayList finalFilterList = filterList;
                              // getView is overridden so each row's round button is coloured too,
                              // not only the "filter" text that the SimpleAdapter mapping binds.
                              eventAdapter    = new SimpleAdapter(context, finalFilterList, R.layout.color_changer_filter_custom_item, new String[]{"filter"}, new int[]{R.id.filter_view_clr}) {
                                  @Override
                                  public View getView(int position, View itemView, ViewGroup parent) {
                                      for (int i = 0; i < finalFilterList.size(); i++) {


                                          // Inflates only when no recycled row is supplied; a
                                          // recycled row is rebound in place.
                                          if (itemView == null) {
                                              LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                              if (inflater != null) {
                                                  itemView = inflater.inflate(R.layout.color_changer_filter_custom_item, null);
                                              }
                                          }
                                          TextView textView = (TextView) itemView.findViewById(R.id.filter_view_clr);
                                          Button roundButton = (Button) itemView.findViewById(R.id.round_button_clr);

                                          HashMap map = (HashMap) finalFilterList.get(position);
                                          textView.setText((CharSequence) map.get("filter"));
                                          // The label text itself is the preference key; a label
                                          // that never had a colour picked falls back to
                                          // Color.WHITE.
                                          roundButton.setBackgroundColor(sharedpreferences.getInt(textView.getText().toString(), Color.WHITE));

                                      }

                                      return itemView;
                                  }
                              };
                          }


                          if (eventAdapter != null) {
                              eventListView.setAdapter(eventAdapter);

                              eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                  @Override
                                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                      // The label is read back from the tapped row's text view
                                      // rather than from the data list.
                                      TextView selectedTextView = (TextView) view.findViewById(R.id.filter_view_clr);
                                      selectedFilter = selectedTextView.getText().toString();

                                      if (!selectedFilter.trim().equals("")) {

                                      // "All" only shows a message and never opens the picker, so
                                      // no colour is stored under that key from here.
                                      if (selectedFilter.equals("All"))
                                        Toast.makeText(context, "default color is always white", Toast.LENGTH_LONG).show();
                                        else {
                                          Paint mPaint = new Paint();
                                          // The activity is passed as the listener, so the picked
                                          // colour arrives in colorChanged; the picker starts from
                                          // a new Paint's default colour.
                                          ColorPickerDialog d = new ColorPickerDialog(context, (ColorPickerDialog.OnColorChangedListener)context, mPaint.getColor());
                                          d.show();
                                      }

                                      }

                                  }
                              });

                          }



                      }




                  }
                  else{

                      // A null response is treated as an expired session: the user is sent to
                      // LoginActivity, and this activity is not finished.
                      Toast.makeText(context, "session time out", Toast.LENGTH_SHORT).show();

                      Intent intent                   = new Intent(context, LoginActivity.class);
                      Bundle bndlanimation            = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                      startActivity(intent, bndlanimation);

                  }
                }
            },Constants_ct.PLEASE_WAIT);


            // Executed with the post-login constant, unlike the pre-login one used on the
            // activation screen.
            task.execute(requestBody, Constants_ct.postLogin);

        }
        else
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
    }


}

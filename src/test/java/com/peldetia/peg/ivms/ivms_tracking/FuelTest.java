package com.peldetia.peg.ivms.ivms_tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.navigation.NavigationView;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.FeedBack;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.fuelmonitering.FuelMoniterDashboard;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J24 fuel dashboard and J25 refuel address report, through the fuel service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FuelTest {

    @BeforeClass
    public static void startServer() {
        Host.startServer();
    }

    private static void loginAs(String userId, String password) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        prefs.edit().putString("userId", userId).putString("password", password).putString("Username", userId).commit();
    }

    @Test
    public void j24_fuelDashboardFromTheDrawer() {
        Constants_ct.STR_TOKEN = null;
        loginAs("fleetuser", "Fleet@123");
        FeedBack feedBack = Host.launch(FeedBack.class);
        NavigationView nav = feedBack.findViewById(R.id.nav_view);
        feedBack.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_fuel));
        FuelMoniterDashboard fuel = Host.launch(Host.nextStarted());

        Spinner periods = fuel.findViewById(R.id.select_serach_spn);
        assertEquals(4, periods.getCount());
        assertEquals("Last 4 Weeks", periods.getSelectedItem());
        BarChart refuels = fuel.findViewById(R.id.chart1);
        LineChart avgConsumption = fuel.findViewById(R.id.linegraph1);
        LineChart workingHours = fuel.findViewById(R.id.linegraph2);
        LineChart consumption = fuel.findViewById(R.id.linegraph3);
        CombinedChart idleVsFuel = fuel.findViewById(R.id.combinedChart);
        Host.waitUntil("the five charts", () -> refuels.getData() != null && avgConsumption.getData() != null
                && workingHours.getData() != null && consumption.getData() != null && idleVsFuel.getData() != null);
        assertEquals(4, refuels.getData().getXVals().size());
        // the one refuel in the data (M 3310 TS, two days ago) lies in the last week
        assertEquals(1f, refuels.getData().getDataSetByIndex(0).getEntryForXIndex(3).getVal(), 0f);

        refuels.highlightValue(3, 0);
        String drill = Host.dialogText();
        assertTrue(drill, drill.contains("Refuel Count") && drill.contains("M 3310 TS") && drill.contains("40.2"));
    }
}

/*
 * Bundles the lists that one result can carry: six chart series of RefuelChartData, drill-down
 * rows, asset lists, report data, one-day feeds and event id/description pairs. It also holds an
 * asset-group string and a login token. Each list is a public field, and its getter returns that
 * same list object. A change made through either the field or the getter is therefore seen by
 * every holder of this object. Any list is null if its field was never assigned.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

import java.util.ArrayList;

public class FuelMonteringData {
    /**
     * These two fields are package-private with no setter, so only code in this package, or other
     * means, can set strAssetFromGroup and loginToken.
     */
    String strAssetFromGroup=null;
    String loginToken=null;
    /**
     * Six fields share the RefuelChartData element type, so only the field chosen tells the
     * refuel, average-consumption, working-hours, consumption, line and bar series apart.
     */
    public ArrayList<RefuelChartData> refuelChartData;
    public ArrayList<RefuelChartData> avgFuelConsumptionData;
    public ArrayList<RefuelChartData> avgWorkingHoursData;
    public ArrayList<RefuelChartData> fuelConsumptionChartData;
    public ArrayList<RefuelChartData> lineChartData;
    public ArrayList<RefuelChartData> barChartData;
    public ArrayList<DrillDownData> drillDownData;
    public ArrayList<ValueLabel> assetRes_array;
    public ArrayList<ReportData> data;
    public ArrayList<AssetsCache> assets;
    public ArrayList<OneDayFeed> oneDayFeed;
    public ArrayList<EventsIdValue> events;


    public String getStrAssetFromGroup() {
        return strAssetFromGroup;
    }

    public ArrayList<EventsIdValue> getEvents() {
        return events;
    }

    public ArrayList<OneDayFeed> getOneDayFeed() {
        return oneDayFeed;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public ArrayList<AssetsCache> getAssets() {
        return assets;
    }

    public ArrayList<ReportData> getData() {
        return data;
    }

    public ArrayList<ValueLabel> getAssetRes_array() {
        return assetRes_array;
    }

    public ArrayList<DrillDownData> getDrillDownData() {
        return drillDownData;
    }

    public ArrayList<RefuelChartData> getLineChartData() {
        return lineChartData;
    }

    public ArrayList<RefuelChartData> getBarChartData() {
        return barChartData;
    }

    public ArrayList<RefuelChartData> getFuelConsumptionChartData() {
        return fuelConsumptionChartData;
    }

    public ArrayList<RefuelChartData> getAvgWorkingHoursData() {
        return avgWorkingHoursData;
    }

    public ArrayList<RefuelChartData> getAvgFuelConsumptionData() {
        return avgFuelConsumptionData;
    }

    public ArrayList<RefuelChartData> getRefuelChartData() {
        return refuelChartData;
    }

    /**
     * Relies on ArrayList.toString, which prints each element's own toString inside brackets, or
     * 'null' for an unset list. The events list is not printed.
     */
    @Override
    public String toString() {
        return
                "FuelMonteringData{" +
                        "strAssetFromGroup='" + strAssetFromGroup + '\'' +
                        ", loginToken='" + loginToken + '\'' +
                        ", refuelChartData=" + refuelChartData +
                        ", avgFuelConsumptionData=" + avgFuelConsumptionData +
                        ", avgWorkingHoursData=" + avgWorkingHoursData +
                        ", fuelConsumptionChartData=" + fuelConsumptionChartData +
                        ", lineChartData=" + lineChartData +
                        ", barChartData=" + barChartData +
                        ", drillDownData=" + drillDownData +
                        ", assetRes_array=" + assetRes_array +
                        ", data=" + data +
                        ", assets=" + assets +
                        ", oneDayFeed=" + oneDayFeed +
                        "}";
    }
}

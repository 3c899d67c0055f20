// Stand-in for MPAndroidChart v2 CombinedData: line and bar series over the same x labels.
// Its data sets are the line sets followed by the bar sets; a data-set index counts in that order.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {

    private LineData lineData;
    private BarData barData;

    public CombinedData(List<String> xVals) {
        super(xVals, new ArrayList<IDataSet<? extends Entry>>());
    }

    public void setData(LineData data) {
        lineData = data;
        collectDataSets();
    }

    public void setData(BarData data) {
        barData = data;
        collectDataSets();
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    private void collectDataSets() {
        List<IDataSet<? extends Entry>> sets = getDataSets();
        sets.clear();
        if (lineData != null) {
            sets.addAll(lineData.getDataSets());
        }
        if (barData != null) {
            sets.addAll(barData.getDataSets());
        }
    }
}

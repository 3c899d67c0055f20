// Stand-in for MPAndroidChart v2 BarData: bar series over x labels; several series make grouped bars.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    public BarData() {
        super(new ArrayList<String>(), new ArrayList<IBarDataSet>());
    }

    public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}

// Stand-in for MPAndroidChart v2 YAxis: the left or right value axis that data sets are scaled to.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }
}

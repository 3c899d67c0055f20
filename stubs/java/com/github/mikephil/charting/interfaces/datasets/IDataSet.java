// Stand-in for MPAndroidChart v2 IDataSet: what a chart reads from a data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {

    String getLabel();

    List<T> getYVals();

    T getEntryForXIndex(int xIndex);

    int getColor(int index);

    YAxis.AxisDependency getAxisDependency();
}

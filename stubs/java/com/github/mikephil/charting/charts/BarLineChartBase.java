// Stand-in for MPAndroidChart v2 BarLineChartBase: x labels spread evenly across the width, bars
// (grouped, one slot per bar data set) and lines drawn against a left and a right value axis.
// A tap selects the bar or line point drawn nearest to it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    private float left, top, right, bottom;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    private int xCount(T data) {
        int count = data.getXVals().size();
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (Entry e : set.getYVals()) {
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        return Math.max(count, 1);
    }

    private int barSetCount(T data) {
        int count = 0;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            if (set instanceof IBarDataSet) {
                count++;
            }
        }
        return count;
    }

    /** Lowest and highest value (0 included) of the data sets that depend on the given axis. */
    private float[] range(T data, YAxis.AxisDependency axis) {
        float min = 0f, max = 0f;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            if (set.getAxisDependency() == axis) {
                for (Entry e : set.getYVals()) {
                    min = Math.min(min, e.getVal());
                    max = Math.max(max, e.getVal());
                }
            }
        }
        if (max == min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    /**
     * These are fixed margins in dp; the library computes these offsets from the measured axis
     * labels and legend.
     */
    private void layoutContent() {
        left = dp(axisLeft.isEnabled() ? 36 : 8);
        right = getWidth() - dp(axisRight.isEnabled() ? 36 : 8);
        top = dp(xAxis.getPosition() == XAxis.XAxisPosition.TOP ? 24 : 12);
        bottom = getHeight() - dp(xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? 28 : 16);
    }

    /** Centre x of the value at xIndex: the middle of the bar for a bar set, of the group otherwise. */
    private float pointX(T data, int dataSetIndex, int xIndex) {
        float groupWidth = (right - left) / xCount(data);
        float groupLeft = left + xIndex * groupWidth;
        IDataSet<? extends Entry> set = data.getDataSetByIndex(dataSetIndex);
        if (!(set instanceof IBarDataSet)) {
            return groupLeft + groupWidth / 2;
        }
        int slot = 0;
        for (int i = 0; i < dataSetIndex; i++) {
            if (data.getDataSetByIndex(i) instanceof IBarDataSet) {
                slot++;
            }
        }
        float barWidth = groupWidth * 0.8f / barSetCount(data);
        return groupLeft + groupWidth * 0.1f + barWidth * slot + barWidth / 2;
    }

    private float pointY(T data, IDataSet<? extends Entry> set, float val) {
        float[] r = range(data, set.getAxisDependency());
        return bottom - (val - r[0]) / (r[1] - r[0]) * (bottom - top);
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        T data = getData();
        if (data == null) {
            return null;
        }
        layoutContent();
        float barHalf = (right - left) / xCount(data) * 0.4f / Math.max(barSetCount(data), 1);
        Highlight best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            for (Entry e : set.getYVals()) {
                float dx = Math.abs(pointX(data, i, e.getXIndex()) - x);
                float valueY = pointY(data, set, e.getVal());
                float dy = Math.abs(valueY - y);
                if (set instanceof IBarDataSet) {
                    // anywhere on a bar's body counts as on the bar
                    float baseY = pointY(data, set, 0f);
                    dx = Math.max(0f, dx - barHalf);
                    dy = y >= Math.min(valueY, baseY) && y <= Math.max(valueY, baseY) ? 0f
                            : Math.min(dy, Math.abs(baseY - y));
                }
                double d = Math.hypot(dx, dy);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getXIndex(), i);
                }
            }
        }
        return best;
    }

    /**
     * No legend is drawn here, while the library draws one for bar and line charts by default.
     */
    @Override
    protected void drawData(Canvas canvas, T data) {
        layoutContent();
        int count = xCount(data);
        float groupWidth = (right - left) / count;
        float barWidth = groupWidth * 0.8f / Math.max(barSetCount(data), 1);

        paint.setStrokeWidth(dp(1));
        paint.setTextSize(dp(9));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        if (xAxis.isDrawGridLinesEnabled()) {
            for (int i = 0; i < count; i++) {
                float x = left + i * groupWidth + groupWidth / 2;
                canvas.drawLine(x, top, x, bottom, paint);
            }
        }
        if (axisLeft.isDrawGridLinesEnabled() || axisRight.isDrawGridLinesEnabled()) {
            for (int i = 0; i <= 4; i++) {
                float y = bottom - (bottom - top) * i / 4;
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(left, bottom, right, bottom, paint);

        paint.setStyle(Paint.Style.FILL);
        drawAxisLabels(canvas, data, axisLeft, YAxis.AxisDependency.LEFT, left - dp(4), Paint.Align.RIGHT);
        drawAxisLabels(canvas, data, axisRight, YAxis.AxisDependency.RIGHT, right + dp(4), Paint.Align.LEFT);

        paint.setTextAlign(Paint.Align.CENTER);
        float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + dp(12) : top - dp(12);
        float freeFrom = -Float.MAX_VALUE;
        float space = paint.measureText("w") * xAxis.getSpaceBetweenLabels();
        List<String> labels = data.getXVals();
        for (int i = 0; i < labels.size(); i++) {
            float x = left + i * groupWidth + groupWidth / 2;
            float half = paint.measureText(labels.get(i)) / 2;
            if (x - half >= freeFrom) {
                canvas.drawText(labels.get(i), x, labelY, paint);
                freeFrom = x + half + space;
            }
        }

        // bars first, so that lines stay visible over them
        for (int n = 0; n < 2 * data.getDataSetCount(); n++) {
            int i = n % data.getDataSetCount();
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            if ((set instanceof IBarDataSet) != (n < data.getDataSetCount())) {
                continue;
            }
            float baseY = pointY(data, set, 0f);
            Path line = new Path();
            Path fill = new Path();
            boolean first = true;
            for (Entry e : set.getYVals()) {
                float x = pointX(data, i, e.getXIndex());
                float y = pointY(data, set, e.getVal());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(e.getXIndex()));
                if (set instanceof IBarDataSet) {
                    canvas.drawRect(x - barWidth / 2, Math.min(y, baseY), x + barWidth / 2, Math.max(y, baseY), paint);
                } else {
                    canvas.drawCircle(x, y, dp(3), paint);
                    if (first) {
                        line.moveTo(x, y);
                        fill.moveTo(x, baseY);
                    } else {
                        line.lineTo(x, y);
                    }
                    fill.lineTo(x, y);
                    first = false;
                }
                // A vertical line marks a selected value of either kind; the library instead draws
                // a selected bar in a translucent highlight colour.
                if (isHighlighted(e.getXIndex(), i)) {
                    paint.setColor(Color.BLACK);
                    canvas.drawLine(x, top, x, bottom, paint);
                }
                if (data.isDrawValuesEnabled()) {
                    paint.setColor(data.getValueTextColor());
                    paint.setTextSize(dp(data.getValueTextSize()));
                    canvas.drawText(String.valueOf(e.getVal()), x, y - dp(4), paint);
                    paint.setTextSize(dp(9));
                }
            }
            if (set instanceof ILineDataSet && !first) {
                paint.setColor(set.getColor(0));
                if (((ILineDataSet) set).isDrawFilledEnabled()) {
                    fill.lineTo(pointX(data, i, set.getYVals().get(set.getYVals().size() - 1).getXIndex()), baseY);
                    fill.close();
                    paint.setAlpha(80);
                    canvas.drawPath(fill, paint);
                    paint.setAlpha(255);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(2));
                canvas.drawPath(line, paint);
                paint.setStrokeWidth(dp(1));
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawAxisLabels(Canvas canvas, T data, YAxis axis, YAxis.AxisDependency dependency, float x, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        float[] r = range(data, dependency);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(align);
        for (int i = 0; i <= 4; i++) {
            float val = r[0] + (r[1] - r[0]) * i / 4;
            canvas.drawText(String.format("%.1f", val), x, bottom - (bottom - top) * i / 4, paint);
        }
    }
}

// Stand-in for MPAndroidChart v2 Chart: a view that keeps its data and description, draws them
// plainly (no animation) and reports the value a tap selects to its listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {

    private T data;
    /**
     * Empty by default, so nothing is written in the corner; the library's default description is
     * the word "Description".
     */
    private String description = "";
    private OnChartValueSelectedListener listener;
    private Highlight[] highlighted;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public String getDescription() {
        return description;
    }

    /**
     * Only redraws at once, like animateY and animateXY below; the library animates the values in
     * over the given duration.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Marks these values as selected without telling the listener; null clears the selection. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    /**
     * Selects the value of data set dataSetIndex at xIndex the way a tap on it does, so the
     * listener is called (onNothingSelected when there is no such value). Tests use it.
     */
    public void highlightValue(int xIndex, int dataSetIndex) {
        if (data == null || data.getDataSetByIndex(dataSetIndex) == null
                || data.getDataSetByIndex(dataSetIndex).getEntryForXIndex(xIndex) == null) {
            select(null);
        } else {
            select(new Highlight(xIndex, dataSetIndex));
        }
    }

    /** The value drawn nearest to (x, y), or null if none is there. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return false;
        }
        // Only a finished tap selects here; the library's touch handling also drags and
        // pinch-zooms bar and line charts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            select(getHighlightByTouchPoint(event.getX(), event.getY()));
        }
        return true;
    }

    private void select(Highlight h) {
        if (h == null) {
            highlighted = null;
            if (listener != null) {
                listener.onNothingSelected();
            }
        } else {
            highlighted = new Highlight[]{h};
            IDataSet<? extends Entry> set = data.getDataSetByIndex(h.getDataSetIndex());
            if (listener != null) {
                listener.onValueSelected(set.getEntryForXIndex(h.getXIndex()), h.getDataSetIndex(), h);
            }
        }
        invalidate();
    }

    protected boolean isHighlighted(int xIndex, int dataSetIndex) {
        if (highlighted != null) {
            for (Highlight h : highlighted) {
                if (h != null && h.getXIndex() == xIndex && h.getDataSetIndex() == dataSetIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, while the library writes a "No chart data
        // available." message.
        if (data != null) {
            drawData(canvas, data);
        }
        if (description != null && description.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(9));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - dp(4), getHeight() - dp(4), paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    protected abstract void drawData(Canvas canvas, T data);
}

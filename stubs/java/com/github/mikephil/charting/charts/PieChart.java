// Stand-in for MPAndroidChart v2 PieChart: slices drawn clockwise from the top, slice i labelled by
// x label i; a tap selects the slice under it, a drag turns the pie when rotation is enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private final Legend legend = new Legend();
    private boolean rotationEnabled = true;
    private float rotationAngle = 270f;
    private float touchAngle;
    private boolean dragged;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    private float centerX() {
        return getWidth() / 2f;
    }

    private float centerY() {
        return (getHeight() - (legend.isEnabled() ? dp(16) : 0)) / 2f;
    }

    private float radius(PieDataSet set) {
        // A fixed 16 dp strip is kept for the legend; the library sizes the legend from its
        // entries.
        float size = Math.min(getWidth(), getHeight() - (legend.isEnabled() ? dp(16) : 0));
        return size / 2f - dp(set.getSelectionShift()) - dp(4);
    }

    private float angleOf(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - centerY(), x - centerX()));
        return (float) ((angle + 360) % 360);
    }

    private float total(PieDataSet set) {
        float sum = 0f;
        for (Entry e : set.getYVals()) {
            sum += Math.abs(e.getVal());
        }
        return sum;
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        PieData data = getData();
        if (data == null || data.getDataSetCount() == 0) {
            return null;
        }
        PieDataSet set = data.getDataSetByIndex(0);
        float total = total(set);
        if (total == 0f || Math.hypot(x - centerX(), y - centerY()) > radius(set)) {
            return null;
        }
        float angle = (angleOf(x, y) - rotationAngle + 720) % 360;
        float start = 0f;
        for (Entry e : set.getYVals()) {
            start += Math.abs(e.getVal()) / total * 360f;
            if (angle < start) {
                return new Highlight(e.getXIndex(), 0);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rotationEnabled || getData() == null) {
            return super.onTouchEvent(event);
        }
        float angle = angleOf(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchAngle = angle;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = (angle - touchAngle + 540) % 360 - 180;
                if (dragged || Math.abs(delta) > 5) {
                    rotationAngle = (rotationAngle + delta + 360) % 360;
                    touchAngle = angle;
                    dragged = true;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void drawData(Canvas canvas, PieData data) {
        if (data.getDataSetCount() == 0) {
            return;
        }
        PieDataSet set = data.getDataSetByIndex(0);
        List<String> labels = data.getXVals();
        float total = total(set);
        float r = radius(set);
        float start = rotationAngle;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getYVals().size(); i++) {
            Entry e = set.getYVals().get(i);
            float sweep = total == 0f ? 0f : Math.abs(e.getVal()) / total * 360f;
            double middle = Math.toRadians(start + sweep / 2);
            float shift = isHighlighted(e.getXIndex(), 0) ? dp(set.getSelectionShift()) : 0f;
            float cx = centerX() + (float) Math.cos(middle) * shift;
            float cy = centerY() + (float) Math.sin(middle) * shift;
            float space = Math.min(set.getSliceSpace(), sweep);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            // Whole wedges with only the values on them; by default the library cuts a hole in the
            // centre and also writes each slice's x label on it.
            canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), start + space / 2, sweep - space, true, paint);
            if (data.isDrawValuesEnabled() && sweep > 0f) {
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(dp(data.getValueTextSize()));
                canvas.drawText(String.valueOf(e.getVal()), cx + (float) Math.cos(middle) * r * 0.65f,
                        cy + (float) Math.sin(middle) * r * 0.65f, paint);
            }
            start += sweep;
        }
        paint.setTextAlign(Paint.Align.LEFT);
        if (legend.isEnabled()) {
            paint.setTextSize(dp(9));
            float x = dp(4);
            float y = getHeight() - dp(6);
            for (int i = 0; i < labels.size(); i++) {
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, y - dp(8), x + dp(8), y, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(labels.get(i), x + dp(10), y, paint);
                x += dp(14) + paint.measureText(labels.get(i));
            }
        }
    }
}

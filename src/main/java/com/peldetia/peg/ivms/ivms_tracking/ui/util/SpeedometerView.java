/*
 * Draws a speed gauge: a 270-degree arc, optional coloured bands over it, tick marks with labels
 * and a needle. Each setter stores a value in a field and calls invalidate. onDraw reads all of
 * those fields on every pass and maps every speed to a canvas angle through angleFor. Ticks appear
 * only after setMajorTickStep is called, because the step starts at zero. All sizes scale from the
 * radius of the padded view.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A speed dial: an arc from 0 to MAX_SPEED with coloured bands, tick marks with labels and a
 * needle at the current speed.
 */
public class SpeedometerView extends View {

    /**
     * Called for each major tick with its value and MAX_SPEED; the string it returns replaces the
     * default label, which is the value rounded to an integer.
     */
    public interface LabelConverter {
        String getLabelFor(double progress, double maxProgress);
    }

    private static final double MAX_SPEED = 200;
    private static final double MAJOR_TICK_STEP = 20;
    private static final int MINOR_TICKS = 1;
    // the dial runs clockwise from lower left to lower right
    private static final float START_ANGLE = 135;
    /**
     * With START_ANGLE 135 the sweep ends at 405 degrees, which is 45 degrees on the canvas.
     * Canvas angles grow clockwise from three o'clock with y pointing down.
     */
    private static final float SWEEP_ANGLE = 270;

    private double speed;
    /**
     * Stays 0 until setMajorTickStep is called, and onDraw draws no ticks while it is 0.
     */
    private double majorTickStep;
    /**
     * While this is 0, as it is before setMinorTicks, minorStep equals the major step and every
     * tick is major.
     */
    private int minorTicks;
    private LabelConverter labelConverter;
    /**
     * Parallel lists: entry i holds {begin, end} and rangeColors entry i holds its colour. Bands
     * draw in insertion order, so later ones paint over earlier ones.
     */
    private final List<double[]> coloredRanges = new ArrayList<>();
    private final List<Integer> rangeColors = new ArrayList<>();

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SpeedometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        needlePaint.setColor(Color.RED);
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        // Clamped to 0..MAX_SPEED: 250 becomes 200 and -5 becomes 0, so the needle stays on the
        // dial.
        this.speed = Math.max(0, Math.min(speed, MAX_SPEED));
        invalidate();
    }

    public void setMajorTickStep() {
        majorTickStep = MAJOR_TICK_STEP;
        invalidate();
    }

    public void setMinorTicks() {
        minorTicks = MINOR_TICKS;
        invalidate();
    }

    public void setLabelConverter(LabelConverter labelConverter) {
        this.labelConverter = labelConverter;
        invalidate();
    }

    /**
     * Colours the band between two speeds; the part above MAX_SPEED is not drawn. Adding the
     * same band again changes nothing.
     */
    public void addColoredRange(double begin, double end, int color) {
        for (int i = 0; i < coloredRanges.size(); i++) {
            double[] range = coloredRanges.get(i);
            // A band counts as a duplicate only when begin, end and colour are all equal; the same
            // span in another colour is added as a second band.
            if (range[0] == begin && range[1] == end && rangeColors.get(i) == color) {
                return;
            }
        }
        coloredRanges.add(new double[]{begin, end});
        rangeColors.add(color);
        invalidate();
    }

    private float angleFor(double value) {
        // Example: 100 gives 135 + 0.5 × 270 = 270 degrees, which is straight up. Values above
        // MAX_SPEED are pinned to 405 degrees.
        return START_ANGLE + (float) (Math.min(value, MAX_SPEED) / MAX_SPEED * SWEEP_ANGLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius comes from the smaller padded side. A 400×300 view without padding gives a
        // radius of 150, so band is 15. A view with no room returns before anything is drawn.
        float radius = Math.min(width, height) / 2;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        float band = radius / 10;

        // dial and coloured bands
        oval.set(cx - radius + band / 2, cy - radius + band / 2, cx + radius - band / 2, cy + radius - band / 2);
        // The oval is inset by half a band because the stroke is centred on its path; this keeps
        // the arc's outer edge on the radius.
        arcPaint.setStrokeWidth(band);
        arcPaint.setColor(Color.LTGRAY);
        // The grey full dial is drawn first so the coloured bands cover it.
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        for (int i = 0; i < coloredRanges.size(); i++) {
            double[] range = coloredRanges.get(i);
            // Bands starting at or above MAX_SPEED are skipped, and ends beyond it are pinned by
            // angleFor. For example, a 120–250 band sweeps from 297 to 405 degrees, which is 108
            // degrees.
            if (range[0] >= MAX_SPEED) {
                continue;
            }
            arcPaint.setColor(rangeColors.get(i));
            float from = angleFor(range[0]);
            canvas.drawArc(oval, from, angleFor(range[1]) - from, false, arcPaint);
        }

        // ticks and labels
        if (majorTickStep > 0) {
            textPaint.setTextSize(radius / 7);
            // With steps of 20 and 1 the minor step is 10, giving 21 ticks from 0 to 200, 11 of
            // them major.
            double minorStep = majorTickStep / (minorTicks + 1);
            for (double value = 0; value <= MAX_SPEED; value += minorStep) {
                // The value is summed in floating point, so a tick counts as major when its ratio
                // to the step lies within 1e-6 of an integer, not when it is exactly equal.
                boolean major = Math.abs(value / majorTickStep - Math.round(value / majorTickStep)) < 1e-6;
                double angle = Math.toRadians(angleFor(value));
                float outer = radius - band;
                // Ticks start at the arc's inner edge and run inward 1.5 bands for a major tick
                // and 0.75 bands for a minor one.
                float inner = outer - (major ? band * 1.5f : band * 0.75f);
                tickPaint.setStrokeWidth(major ? 3 : 1);
                canvas.drawLine(cx + (float) Math.cos(angle) * inner, cy + (float) Math.sin(angle) * inner,
                        cx + (float) Math.cos(angle) * outer, cy + (float) Math.sin(angle) * outer, tickPaint);
                if (major) {
                    String label = labelConverter != null
                            ? labelConverter.getLabelFor(value, MAX_SPEED)
                            : String.valueOf((int) Math.round(value));
                    // Labels sit one text height inside the tick. A third of the text size is
                    // added to y because drawText positions the baseline, and this roughly centres
                    // the text on the point.
                    float textRadius = inner - textPaint.getTextSize();
                    canvas.drawText(label, cx + (float) Math.cos(angle) * textRadius,
                            cy + (float) Math.sin(angle) * textRadius + textPaint.getTextSize() / 3, textPaint);
                }
            }
        }

        // needle
        double needleAngle = Math.toRadians(angleFor(speed));
        // The needle stops two bands short of the radius. The hub circle drawn after it covers the
        // needle's base at the centre.
        float needleLength = radius - band * 2;
        needlePaint.setStrokeWidth(band / 3);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(needleAngle) * needleLength,
                cy + (float) Math.sin(needleAngle) * needleLength, needlePaint);
        canvas.drawCircle(cx, cy, band / 2, needlePaint);
    }
}

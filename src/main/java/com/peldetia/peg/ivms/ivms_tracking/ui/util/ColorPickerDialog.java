/*
 * Draws a fixed palette as square swatches in a four-column grid built in code, without any layout
 * file. The listener and starting colour are given at construction. The grid is built in onCreate,
 * and each swatch's tap reports its colour and then closes the dialog.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

/**
 * A grid of colour swatches; tapping one hands its colour to the listener and closes the
 * dialog. The swatch of the starting colour is framed.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    /**
     * There are twelve colours in four columns, so three rows. Order is row by row.
     */
    private static final int[] COLORS = {
            Color.RED, 0xFFFF8800, Color.YELLOW, Color.GREEN,
            0xFF008800, Color.CYAN, Color.BLUE, 0xFF8800FF,
            Color.MAGENTA, 0xFF884400, Color.GRAY, Color.BLACK
    };
    private static final int COLUMNS = 4;

    private final OnColorChangedListener mListener;
    private final int mInitialColor;

    public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
        super(context);
        mListener = listener;
        mInitialColor = initialColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        // Sizes are in dp converted to pixels. At density 2.0 a swatch is 96 px and the margin is
        // 12 px.
        int size = (int) (48 * density);
        int margin = (int) (6 * density);

        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(COLUMNS);
        grid.setPadding(margin, margin, margin, margin);
        for (final int color : COLORS) {
            View swatch = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            // The match is an exact int comparison, alpha included. A starting colour not in
            // COLORS frames no swatch.
            if (color == mInitialColor) {
                shape.setStroke((int) (3 * density), Color.DKGRAY);
            }
            swatch.setBackground(shape);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before dismiss, so it runs while the dialog is still
                    // showing. A null listener would throw here.
                    mListener.colorChanged(color);
                    dismiss();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
        }
        // The title is a fixed English string.
        setContentView(grid);
        setTitle("Pick a colour");
    }
}

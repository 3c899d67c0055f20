/*
 * Key listener that accepts digits and dots and limits where dots may be typed, like a dotted
 * address. filter first lets the base NumberKeyListener drop disallowed characters, then decides
 * whether any dot may be inserted. It blocks a dot next to an existing dot, at the start of the
 * field, or once three dots lie outside the edited range, and strips extra dots from the typed
 * text. getInstance hands out one shared instance.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util;

import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

public class  NumericPinValidator extends NumberKeyListener {

    private static final char[] CHARACTERS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'};
    private char[] mAccepted;
    private static NumericPinValidator sInstance;
    @Override
    protected char[] getAcceptedChars() {
        return mAccepted;
    }

    private NumericPinValidator() {
        mAccepted = CHARACTERS;
    }

    public static NumericPinValidator getInstance() {
        // Created lazily on the first call and reused afterwards.
        if (sInstance != null)
            return sInstance;
        sInstance = new NumericPinValidator();
        return sInstance;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        // if changed, replace the source
        if (out != null) {
            // Continues with the base class's filtered text, re-indexed from 0.
            end = out.length();
            source = out;
            start = 0;
        }

        int dlen = dest.length();
        int blockingDot = -1;
        int dotPos;

        // a dot directly before or after the edited range
        if (dstart > 0) {
            dotPos = dstart - 1;
            if (dest.charAt(dotPos) != '.') {
                dotPos = -1;
            }
        } else {
            dotPos = -1;
        }
        if (dend < dlen && dest.charAt(dend) == '.') {
            dotPos = dend;
        }

        if (dotPos == -1) {
            // count the dots outside the edited range
            int dotCount = 0;
            for (int i = 0; i < dstart; i++) {
                if (dest.charAt(i) == '.') {
                    dotCount++;
                    dotPos = i;
                }
            }
            for (; dend < dlen; dend++) {
                if (dest.charAt(dend) == '.') {
                    dotCount++;
                    dotPos = dend;
                }
            }
            if (dotCount >= 3) {
                blockingDot = dotPos;
            }
        } else {
            blockingDot = dotPos;
        }

        // strip dots from the inserted text that are not allowed
        SpannableStringBuilder stripped = null;
        // Scans backwards, so if nothing blocks, the last dot of the inserted text is kept and
        // every earlier dot is stripped. A dot at index start is also stripped when it lands at
        // the very start of the field.
        for (int i = end - 1; i >= start; i--) {
            char c = source.charAt(i);
            boolean strip = true;
            if (c == '.') {
                if ((i != start || dstart != 0) && blockingDot < 0) {
                    blockingDot = i;
                    strip = false;
                }
            } else {
                strip = false;
            }
            if (strip) {
                // A single rejected character returns "" to cancel that keystroke.
                if (end == start + 1) {
                    return "";
                }
                if (stripped == null) {
                    stripped = new SpannableStringBuilder(source, start, end);
                }
                stripped.delete(i - start, i + 1 - start);
            }
        }

        if (stripped != null) {
            return stripped;
        }
        if (out != null) {
            return out;
        }
        // Returning null tells the framework to accept source unchanged.
        return null;
    }
    @Override
    public int getInputType() {
        // Requests a numeric keyboard that also offers a decimal point.
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
}

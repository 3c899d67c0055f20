package com.peldetia.peg.ivms.ivms_tracking.ui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Makes the bundled font the app's default typeface.
 */
public class FontsOverride {

    private static final String FONT_ASSET = "fonts/DejaVuSans.ttf";

    public static void setDefaultFont(Context context) {
        try {
            Typeface regular = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
            Field field = Typeface.class.getDeclaredField("DEFAULT");
            field.setAccessible(true);
            field.set(null, regular);
        } catch (Exception e) {
            // some runtimes refuse to replace the field; the system font then stays
            Log.w("FontsOverride", "default font not replaced: " + e);
        }
    }
}

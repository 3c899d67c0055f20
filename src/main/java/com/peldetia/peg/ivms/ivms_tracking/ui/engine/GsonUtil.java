package com.peldetia.peg.ivms.ivms_tracking.ui.engine;

import com.google.gson.Gson;

/**
 * Turns a request object into its JSON text (null fields are left out).
 */
public class GsonUtil {

    public static String convertObjectToJsonString(Object object) {
        return new Gson().toJson(object);
    }
}

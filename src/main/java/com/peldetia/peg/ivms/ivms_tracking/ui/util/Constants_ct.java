package com.peldetia.peg.ivms.ivms_tracking.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Locale;

/**
 * App-wide values shared between the screens: login types, the selected vehicle, counts and
 * the locale and time zone helpers.
 */
public class Constants_ct {

    // login types: TestClient chooses the server URL from them
    public static final String preLogin = "preLogin";
    public static final String postLogin = "postLogin";
    public static final String fuelMoniter = "fuelMoniter";
    public static final String fuelMoniterLogin = "fuelMoniterLogin";

    public static String app_url;
    public static String PLEASE_WAIT = "Please wait...";
    public static String STR_TOKEN;
    public static String IMEI_NO;

    // the vehicle chosen on the last screen
    public static String ASSET_ID;
    public static String Main_AssetId;
    public static String ESN_NUM;
    public static String DRIVER;
    public static String lat;
    public static String lng;
    public static String lastFeedDate;
    public static String VECHICLE_CURRENT_STATUS;

    // the tenant's zone; the rest of the code hard-codes the same one
    public static String TIME_ZONE = "Asia/Muscat";

    public static String reportTypes;
    public static String report_fileName;
    public static String appname_folder = "ivms_tracking";
    public static String tableArray;

    // fleet status counts from the dashboard
    public static String movingCount;
    public static String nonMovingCount;
    public static String nonReportingCount;
    public static String totalCount;

    public static boolean isFromMenu;
    public static boolean isLatestEvent;
    public static boolean isUpdate;

    // key suffixes for the two maps below: REG_NO + suffix
    public static final String lastIgnitionOnTime = "_lastIgnitionOnTime";
    public static final String setMainAssetId = "_mainAssetId";
    public static HashMap<String, String> lastIgnitionOnTime_map = new HashMap<String, String>();
    public static HashMap<String, String> setMainAssetId_map = new HashMap<String, String>();

    /**
     * Applies the language saved by SelectLanguage (pref "Language").
     */
    public static void loadLocaleLanguage(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        String language = sharedpreferences.getString("Language", "");
        if (language.equalsIgnoreCase(""))
            return;
        Locale myLocale = new Locale(language);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static void setTimezone(Context context) {
        TIME_ZONE = "Asia/Muscat";
    }

    /**
     * The number in Arabic-Indic digits when the app language is Arabic, else plain digits.
     */
    public static String convertNumberToArabicLang(int number) {
        String digits = String.valueOf(number);
        if (!"ar".equals(Locale.getDefault().getLanguage()))
            return digits;
        StringBuilder arabic = new StringBuilder();
        for (char c : digits.toCharArray()) {
            if (c >= '0' && c <= '9') {
                arabic.append((char) ('\u0660' + (c - '0')));
            } else {
                arabic.append(c);
            }
        }
        return arabic.toString();
    }
}

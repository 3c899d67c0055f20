/*
 * Application subclass that applies a default font at startup and offers static helpers: date and
 * time text conversions between fixed patterns, a null-to-empty string guard, and a login call
 * that saves the returned token in the "ivms_tracking" preferences. The date helpers are
 * independent of one another. The SimpleDateFormat-based helpers create new formatters on each
 * call, and they log and return null when the input does not parse.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestInputsObjs;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Placed in onCreate so the font override is in place before any activity inflates its
        // views.
        FontsOverride.setDefaultFont(getApplicationContext());
    }

    public static  String processString(String pro) {
        // Returns pro itself when it has at least one character, otherwise the empty string, so
        // null and an empty input both map to "".
        String result = "";

        if (pro != null && !pro.isEmpty()){
            result = pro;
        }
        return result;
    }

    public static String convertLongToDate(String timeMillis){
// Throws NumberFormatException for non-numeric text. The date is rendered in the device's default
// time zone, so 0 gives 01/01/1970 only in zones at or east of UTC.
long timeLong=Long.parseLong(timeMillis);
        return DateFormat.format("MM/dd/yyyy",new Date(timeLong)).toString();
    }
    public static String convertLongToDateTime(String timeMillis){
        long timeLong=Long.parseLong(timeMillis);
        // Uses 24-hour time and the same parsing and time-zone rules as convertLongToDate.
        return DateFormat.format("dd-MM-yyyy HH:mm:ss",new Date(timeLong)).toString();
    }

   public static  String formattedDate(String mdyDate)
    {
       // mdyDate : 01-07-2020, 01-19-2020, 04-19-2020
        String formattedDate = null;
        // Reorders month-first into day-first, so "01-19-2020" becomes "19-01-2020". Parsing is
        // lenient by default, so "13-01-2020" rolls over into January 2021 instead of failing.
        SimpleDateFormat fm = new SimpleDateFormat("MM-dd-yyyy");
        SimpleDateFormat tm = new SimpleDateFormat("dd-MM-yyyy");
        try {
             formattedDate = tm.format(fm.parse(mdyDate));
            Log.i("FORMATTED DATE :", "" + formattedDate);
        } catch (ParseException e) {
            // On a parse failure the trace is printed and null is returned, so callers must handle
            // null.
            e.printStackTrace();
        }
        return  formattedDate;
    }

    public static  String formattedDate3(String mdyDate)
    {
        // mdyDate : 01/07/2020, 01/19/2020, 04/19/2020
        String formattedDate = null;
        // Turns "01/19/2020" into "2020-01-19". A failure returns null, as in formattedDate.
        SimpleDateFormat fm = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat tm = new SimpleDateFormat("yyyy-MM-dd");
        try {
            formattedDate = tm.format(fm.parse(mdyDate));
            Log.i("FORMATTED DATE :", "" + formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  formattedDate;
    }

    public static  String formattedDate2(String mdyDate)
    {
        // mdyDate : 01/07/2020, 01/19/2020, 04/19/2020
        String formattedDate = null;
        // Turns "01/19/2020" into "19-01-2020", the same output as formattedDate but from
        // slash-separated input.
        SimpleDateFormat fm = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat tm = new SimpleDateFormat("dd-MM-yyyy");
        try {
            formattedDate = tm.format(fm.parse(mdyDate));
            Log.i("FORMATTED DATE :", "" + formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  formattedDate;
    }

    public static  String addOneDay(String date)
    {
        // date : 07-01-2020, 19-01-2020, 19-04-2020
        String newDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {

            //Setting the date to the given date
            Date fdate= sdf.parse(date);
            // Calendar arithmetic carries across month and year ends, so "31-12-2020" yields
            // "01-01-2021".
            Calendar c=Calendar.getInstance();
            c.setTime(fdate);

            //Number of Days to add
            c.add(Calendar.DAY_OF_MONTH, 1);
            //Date after adding the days to the given date
            Date newDateAdded=c.getTime();
            //Displaying the new Date after addition of Days
            newDate= sdf.format(newDateAdded);
            Log.i("ADDED DATE :", "" + newDate);
        } catch (ParseException e) {
            // Unparseable input leaves newDate null.
            e.printStackTrace();
        }
        return  newDate;
    }


    public static long convertZonnedTime(String zTime){
        long zoneTimeInMillis=0;
        // Below API 26 the java.time path is skipped and 0 is returned, so a result of 0 can mean
        // either no conversion or the epoch itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Builds midnight of the given day at the fixed offset +04:00, so "01-01-2020" becomes
            // 2019-12-31T20:00Z, which is 1577822400000 ms. A badly formed date throws
            // DateTimeParseException, which is not caught here.
            ZonedDateTime zonedDateTime = ZonedDateTime.of(
                    LocalDate.parse(
                            zTime,
                            DateTimeFormatter.ofPattern("dd-MM-yyyy")
                    )
                    , LocalTime.MIN
                    , ZoneId.of("+04:00")
            );


            Instant instant = zonedDateTime.toInstant();
            zoneTimeInMillis = instant.toEpochMilli();
        }
        return zoneTimeInMillis;
    }

    public static void getLoginToken(Context context) {
        RequestInputsObjs reqObjs = new RequestInputsObjs();
        // Credentials come from the saved userId and password. Missing entries become empty
        // strings and are still sent.
        SharedPreferences pref = context.getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        reqObjs.setUsername(pref.getString("userId", ""));
        reqObjs.setPassword(pref.getString("password", ""));
        String reqStr = RequestBodyGenerator.makeFuelServerLoginRequest(reqObjs);
        new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse result) {
                // Only an error response is shown to the user; a successful result needs no action
                // here because doInBackground has already saved the token.
                if (result != null) {
                    if (result.isError()) {
                        Toast.makeText(context, "Login error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, Constants_ct.PLEASE_WAIT) {
            // The token is stored before the fuel requests queued behind this one read it.
            @Override
            protected JsonResponse doInBackground(String... params) {
                // Runs the inherited request first, then saves the token on the background thread
                // before returning the result. The token is saved only when the response is not an
                // error and carries data.
                JsonResponse result = super.doInBackground(params);
                if (result != null && !result.isError() && result.getData() != null) {
                    SharedPreferences.Editor editor = context.getSharedPreferences("ivms_tracking", MODE_PRIVATE).edit();
                    editor.putString("LOGIN_TOKEN_FEUL", result.getData().getLoginToken());
                    // apply writes to disk asynchronously, but reads from the in-memory
                    // preferences see the new token at once.
                    editor.apply();
                }
                return result;
            }
        }.execute(reqStr, Constants_ct.fuelMoniterLogin);
    }
}

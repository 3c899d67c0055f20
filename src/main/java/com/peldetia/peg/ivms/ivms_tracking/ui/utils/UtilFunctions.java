/*
 * Helpers for building de-duplicated filter lists and for calling or texting a contact number
 * straight from the app. Both removeDuplicates methods use one pattern. A HashSet records the
 * values already seen, the first occurrence of each value is wrapped in a one-entry map under the
 * key "filter", and list order is kept. CallAction and smsAction both check for a null number and
 * the runtime permission first, and they report each failure with a toast instead of throwing.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.peldetia.peg.ivms.ivms_tracking.ui.model.IdValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class UtilFunctions {
    /**
     * A null or empty list gives an empty list, never null. For ["Car", "Van", "Car"] the result
     * is [{filter=Car}, {filter=Van}]. Matching is case-sensitive, so "car" and "Car" are both
     * kept.
     */
    public static ArrayList<HashMap<String, String>> removeDuplicates(ArrayList<String> makeList) {
        Set<String> lump = new HashSet<String>();
        String arr[] = {};
        ArrayList<HashMap<String, String>> filterList = new ArrayList<>();
        if (makeList != null && !makeList.isEmpty()) {
            for (String item : makeList) {
                // HashSet lookup is constant-time, so the whole pass is linear in the list size.
                if (lump.contains(item)) {
                    continue;
                }
                arr = Arrays.copyOf(arr, arr.length + 1);
                arr[arr.length - 1] = item;
                lump.add(item);
                HashMap<String, String> filter = new HashMap<>();
                filter.put("filter", item);
                filterList.add(filter);
            }

        }
        return filterList;
    }

    /**
     * Works like removeDuplicates but is keyed on each IdValue's label, so two items with
     * different ids and equal labels give one entry.
     */
    public static ArrayList<HashMap<String, String>> removeDuplicates1(ArrayList<IdValue> makeList) {
        Set<String> lump = new HashSet<String>();
        String arr[] = {};
        ArrayList<HashMap<String, String>> filterList = new ArrayList<>();
        if (makeList != null && !makeList.isEmpty()) {
            for (IdValue item : makeList) {
                String label = item.getLabel();
                if (lump.contains(label)) {
                    continue;
                }
                arr = Arrays.copyOf(arr, arr.length + 1);
                arr[arr.length - 1] = label;
                lump.add(label);
                HashMap<String, String> filter = new HashMap<>();
                filter.put("filter", label);
                filterList.add(filter);
            }

        }
        return filterList;
    }

    //call popup===================================>
    @SuppressLint("MissingPermission")
    public static void CallAction(Context context, String contactNo) {
        if (contactNo != null) {
            try {
                // ACTION_CALL places the call directly, without the dialer's confirmation, which
                // is why CALL_PHONE is required.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactNo));
                // A missing permission only shows a toast; no permission request is made here.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context,"Please enable call permission in App-setting",Toast.LENGTH_LONG).show();
                    return;
                }
                context.startActivity(callIntent);
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Contact number not found!!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(context, "Contact number not found!!", Toast.LENGTH_SHORT).show();
        }
    }

    //sms action==================================>
    public static void smsAction(final Context context, String contactNo, final String txtMsg, final String vehicleNo) {
        if (contactNo != null) {
            try {
                SmsManager smgr = SmsManager.getDefault();
                try {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(context,"Please enable sms permission in App-setting",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The message is prefixed with the vehicle number: vehicleNo "KA01" and txtMsg
                    // "overspeed" send "Alert from IVMS app for Vehicle's (KA01) overspeed". No
                    // sent or delivery intents are passed, so the "Sent" toast only means the call
                    // returned without an exception.
                    smgr.sendTextMessage(contactNo, null, "Alert from IVMS app for Vehicle's ("+vehicleNo+") " +txtMsg, null, null);
                    Toast.makeText(context, "Sent", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Failure", Toast.LENGTH_SHORT).show();
                }
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Contact number not found!!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(context, "Contact number not found !!!", Toast.LENGTH_SHORT).show();
        }
    }
}

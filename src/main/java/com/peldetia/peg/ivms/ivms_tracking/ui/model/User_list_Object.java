/*
 * Package-private record of twelve user fields whose only behaviour is ordering by created_date,
 * with the earliest first when both dates parse.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class User_list_Object implements Comparable<User_list_Object> {
    private String seq_no=null;
    private String licence_key=null;
    private String expiring_date=null;
    private String cust_device_no=null;
    private String cust_mail_id=null;
    private String is_approved=null;
    private String cust_name=null;
    private String created_date=null;
    private String cust_mob_no=null;
    private String status=null;
    private String tenant_name=null;
    private String device_os_type=null;


    /**
     * Private, yet compareTo can call it on the other object, because Java checks access per class
     * and not per instance.
     */
    private String getCreated_date() {
        return created_date;
    }

    @Override
    public int compareTo(@NonNull User_list_Object object) {
        // The pattern the server writes a user's created_date in; dates that do not parse are
        // compared as text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        // Returns 0 whenever either object has no created_date.
        if(created_date!=null&&object.getCreated_date()!=null)
        {
            try {
                // Both strings are parsed with the day-month-year pattern. A text that does not
                // begin with that layout throws ParseException before any comparison is made.
                return dateFormat.parse(created_date).compareTo(dateFormat.parse(object.getCreated_date()));
            } catch (ParseException e) {
                // Text order compares the day digits first, so this fallback does not follow
                // calendar order across months or years.
                return created_date.compareTo(object.getCreated_date());
            }
        }
        else
        {
            return 0;
        }
    }
}

package com.peldetia.peg.ivms.ivms_tracking.ui.model;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Package-private, with no setters or constructor, so every field stays null unless written by
 * reflection.
 */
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
     * Private, yet compareTo can call it on the other object because Java checks access per class,
     * not per instance.
     */
    private String getCreated_date() {
        return created_date;
    }

    @Override
    public int compareTo(@NonNull User_list_Object object) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy");

        String date2 = dateFormat.format(calendar.getTime());

        // Returns 0 whenever the other object has no created_date.
        if(date2!=null&&object.getCreated_date()!=null)
        {
            return date2.compareTo(object.getCreated_date());
        }
        else
        {
            return 0;
        }
    }
}

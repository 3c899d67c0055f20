/*
 * Holds one customer licence record as fifteen strings passed to the constructor and exposes each
 * through a getter. It also orders records by creation time, so a list of them can be sorted by
 * natural order. Nothing is converted on the way in: dates, day counts and approval flags stay as
 * the text given. Only compareTo reads one of them as a date.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ActiveUsersList implements Comparable<ActiveUsersList> {

    /**
     * Every field is a String; the constructor assigns all fifteen and overwrites the null
     * initialisers, so a field is null afterwards only if null was passed for it.
     */
    private String seq_no = null, licence_key = null, expiring_date = null, cust_device_no = null, cust_mail_id = null,
            is_approved = null, cust_name = null, created_date = null, cust_mob_no = null, status = null,
    tenant_name=null,device_os_type=null,remining_days=null,cust_comments=null,user_org_name=null;

    /**
     * The arguments are positional and all of type String, so swapping two of them (for example
     * expiring_date and created_date) compiles without error. user_org_name comes last, after
     * cust_comments, although the assignments below run in a different order.
     */
    public ActiveUsersList(String seq_no, String licence_key, String expiring_date, String cust_device_no, String cust_mail_id, String is_approved, String cust_name, String created_date, String cust_mob_no, String status, String tenant_name, String device_os_type, String remining_days, String cust_comments,String user_org_name) {
        this.seq_no = seq_no;
        this.licence_key = licence_key;
        this.expiring_date = expiring_date;
        this.cust_device_no = cust_device_no;
        this.cust_mail_id = cust_mail_id;
        this.is_approved = is_approved;
        this.cust_name = cust_name;
        this.created_date = created_date;
        this.cust_mob_no = cust_mob_no;
        this.status = status;
        this.user_org_name=user_org_name;
        this.tenant_name=tenant_name;
        this.device_os_type=device_os_type;
        this.remining_days=remining_days;
        this.cust_comments=cust_comments;

    }

    /**
     * Returns user_org_name; the getter's name does not match the field's name.
     */
    public String getUserCompanyName(){
        return user_org_name;
    }
    public String getCust_comments(){
        return cust_comments;
    }
    public String getRemining_days(){
        return remining_days;
    }
    public String getDevice_os_type(){
        return device_os_type;
    }
    public String getTenant_name(){
        return tenant_name;
    }
    public String getSeq_no() {
        return seq_no;
    }

    public String getLicence_key() {
        return licence_key;
    }

    public String getExpiring_date() {
        return expiring_date;
    }

    public String getCust_device_no() {
        return cust_device_no;
    }

    public String getCust_mail_id() {
        return cust_mail_id;
    }

    public String getIs_approved() {
        return is_approved;
    }

    public String getCust_name() {
        return cust_name;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getCust_mob_no() {
        return cust_mob_no;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Orders entries by created_date, oldest first. A date that does not parse is compared as
     * text.
     */
    @Override
    public int compareTo(@NonNull ActiveUsersList o) {

        // The pattern the server writes created_date in.
        SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        // Compares this entry's creation date with the other entry's
        if (created_date != null && o.getCreated_date() != null) {
            // A new formatter is built on each call, so no SimpleDateFormat, which keeps mutable
            // parse state, is shared between calls. Parsing is lenient by default, so a part out
            // of range, such as day 32, rolls into the next month instead of failing. Text after
            // the seconds is ignored.
            try {
                // The dates are compared as instants, not as text. A string for the 1st of the 2nd
                // month sorts after one for the 15th of the 1st month of the same year, giving a
                // positive result, even though "01" comes before "15" as text.
                return s.parse(created_date).compareTo(s.parse(o.getCreated_date()));
            } catch (ParseException e) {
                // This is reached when either date fails to parse; both strings are then compared
                // lexicographically, even if one of them did parse.
                return created_date.compareTo(o.getCreated_date());
            }
        }

        // A missing created_date on either entry counts as equal.
        return 0;
    }

    /**
     * Lists thirteen fields; cust_comments and user_org_name are not included.
     */
    @Override
    public String toString() {
        return "ActiveUsersList{" +
                "seq_no='" + seq_no + '\'' +
                ", licence_key='" + licence_key + '\'' +
                ", expiring_date='" + expiring_date + '\'' +
                ", cust_device_no='" + cust_device_no + '\'' +
                ", cust_mail_id='" + cust_mail_id + '\'' +
                ", is_approved='" + is_approved + '\'' +
                ", cust_name='" + cust_name + '\'' +
                ", created_date='" + created_date + '\'' +
                ", cust_mob_no='" + cust_mob_no + '\'' +
                ", status='" + status + '\'' +
                ", tenant_name='" + tenant_name + '\'' +
                ", device_os_type='" + device_os_type + '\'' +
                ", remining_days='" + remining_days + '\'' +
                '}';
    }
}

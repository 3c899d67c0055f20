/*
 * Holds a customer licence record in eleven string fields, most of them named as in
 * ActiveUsersList, plus is_license_key_validated. Seven fields have getters; seq_no, licence_key,
 * is_approved and is_license_key_validated appear only in toString.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class ExpiredListModel {
    /**
     * With no constructor arguments or setters, each field keeps its null value unless written by
     * other means. Unlike ActiveUsersList, this class defines no ordering, so it cannot be sorted
     * by natural order.
     */
    private String seq_no = null,licence_key = null, expiring_date = null,cust_device_no = null,cust_mail_id = null,
            is_approved = null, cust_name = null, created_date = null, is_license_key_validated= null, cust_mob_no = null, status = null;

    public String getExpiring_date() {
        return expiring_date;
    }

    public String getCust_device_no() {
        return cust_device_no;
    }

    public String getCust_mail_id() {
        return cust_mail_id;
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

    @Override
    public String toString() {
        return "ExpiredListModel{" +
                "seq_no='" + seq_no + '\'' +
                ", licence_key='" + licence_key + '\'' +
                ", expiring_date='" + expiring_date + '\'' +
                ", cust_device_no='" + cust_device_no + '\'' +
                ", cust_mail_id='" + cust_mail_id + '\'' +
                ", is_approved='" + is_approved + '\'' +
                ", cust_name='" + cust_name + '\'' +
                ", created_date='" + created_date + '\'' +
                ", is_license_key_validated='" + is_license_key_validated + '\'' +
                ", cust_mob_no='" + cust_mob_no + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}

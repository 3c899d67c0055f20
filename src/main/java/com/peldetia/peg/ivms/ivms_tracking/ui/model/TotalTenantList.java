package com.peldetia.peg.ivms.ivms_tracking.ui.model;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * The constructor fills six fields. mapped_user_count has no constructor argument or setter and
 * stays null unless written by reflection.
 */
public class TotalTenantList implements Comparable<TotalTenantList> {
        private String tenant_id=null;
        private String tenant_name=null;
        private String tenant_url=null;
        private String added_by=null;
        private String t_name=null;
        private String created_date=null;
        private String mapped_user_count=null;



        public TotalTenantList(String tenant_id,String tenant_name,String tenant_url,String added_by,String t_name,String created_date)
        {
            this.tenant_id=tenant_id;
            this.tenant_name=tenant_name;
            this.tenant_url=tenant_url;
            this.added_by=added_by;
            this.t_name=t_name;
            this.created_date=created_date;
        }

    public String getMapped_user_count() {
        return mapped_user_count;
    }

    public String getTenant_id() {
        return tenant_id;
    }

    public String getTenant_name() {
        return tenant_name;
    }

    public String getTenant_url() {
        return tenant_url;
    }

    public String getAdded_by() {
        return added_by;
    }

    public String getT_name() {
        return t_name;
    }

    public String getCreated_date() {
        return created_date;
    }

    @Override
        public int compareTo(@NonNull TotalTenantList o) {

        // A new SimpleDateFormat is created on every call, so no formatter is shared across
        // threads. SimpleDateFormat is not thread-safe. The pattern is the one the server writes
        // created_date in; the dates are compared as dates, oldest first, and as text only when
        // one does not parse.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        // A null created_date on either object reaches the else branch, and that case reports
        // the two as equal.
        if(created_date!=null&&o.getCreated_date()!=null)
        {
            try {
                return dateFormat.parse(created_date).compareTo(dateFormat.parse(o.getCreated_date()));
            } catch (ParseException e) {
                return created_date.compareTo(o.getCreated_date());
            }
        }
        else
        {
            return 0;
        }

        }

    @Override
    public String toString() {
        return "TotalTenantList{" +
                "tenant_id='" + tenant_id + '\'' +
                ", tenant_name='" + tenant_name + '\'' +
                ", tenant_url='" + tenant_url + '\'' +
                ", added_by='" + added_by + '\'' +
                ", t_name='" + t_name + '\'' +
                ", created_date='" + created_date + '\'' +
                '}';
    }
}

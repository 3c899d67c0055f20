/*
 * Carries one user-list entry as twelve text fields, each read and written through a plain getter
 * and setter pair with no checks. Every field starts as null and the setters accept any string,
 * including null. Flags such as is_approved and status, and dates such as expiring_date and
 * created_date, therefore keep exactly the text the caller supplied.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class userListModel {

    /**
     * seq_no is text too, so ordering entries by it compares characters: "10" sorts before "9"
     * unless the caller parses it first.
     */
    private String   seq_no=null;
    private String   licence_key=null;
    private String   expiring_date=null;
    private String   cust_device_no=null;
    private String   cust_mail_id=null;
    /**
     * is_approved and status are free strings rather than booleans or enums, so any comparison
     * must match the exact stored text, including case.
     */
    private String   is_approved=null;
    private String  cust_name=null;
    private String   created_date=null;
    private String   cust_mob_no=null;
    private String   status=null;
    /**
     * tenant_name and device_os_type have getters and setters like the other fields, but toString
     * does not print them.
     */
    private String tenant_name =null;
    private String device_os_type =null;

    public String getDevice_os_type() {
        return device_os_type;
    }

    public void setDevice_os_type(String device_os_type) {
        this.device_os_type = device_os_type;
    }

    public String getTenant_name() {
        return tenant_name;
    }

    public void setTenant_name(String tenant_name) {
        this.tenant_name = tenant_name;
    }

    public String getSeq_no() {
        return seq_no;
    }

    public void setSeq_no(String seq_no) {
        this.seq_no = seq_no;
    }

    public String getLicence_key() {
        return licence_key;
    }

    public void setLicence_key(String licence_key) {
        this.licence_key = licence_key;
    }

    public String getExpiring_date() {
        return expiring_date;
    }

    public void setExpiring_date(String expiring_date) {
        this.expiring_date = expiring_date;
    }

    public String getCust_device_no() {
        return cust_device_no;
    }

    public void setCust_device_no(String cust_device_no) {
        this.cust_device_no = cust_device_no;
    }

    public String getCust_mail_id() {
        return cust_mail_id;
    }

    public void setCust_mail_id(String cust_mail_id) {
        this.cust_mail_id = cust_mail_id;
    }

    public String getIs_approved() {
        return is_approved;
    }

    public void setIs_approved(String is_approved) {
        this.is_approved = is_approved;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getCust_mob_no() {
        return cust_mob_no;
    }

    public void setCust_mob_no(String cust_mob_no) {
        this.cust_mob_no = cust_mob_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Prints the first ten fields in declaration order, from seq_no to status, each in single
     * quotes, and a null field appears as 'null'. tenant_name and device_os_type are not included.
     */
    @Override
    public String toString() {
        return "userListModel{" +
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
                '}';
    }
}

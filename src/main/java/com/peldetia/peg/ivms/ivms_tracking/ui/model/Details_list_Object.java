/*
 * Holds one vehicle's status row as plain text fields, each with a getter and a setter. No field
 * has a default, so anything not set reads as null. No value is checked, trimmed or converted
 * here.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

/**
 * One vehicle card of the status lists, built from the server's rows.
 */
public class Details_list_Object {
    /**
     * This is the status text as given. Nothing here limits it to a fixed set of values.
     */
    private String assetCurrentStatus;
    private String assetMainId;
    private String category;
    /**
     * The date is kept as the server's text. No format is parsed or enforced.
     */
    private String date;
    /**
     * The distance is text, with no unit attached in this class.
     */
    private String distance;
    private String driverName;
    private String esn;
    /**
     * Latitude and longitude are kept as strings. Code that needs numbers must parse them itself
     * and handle null or empty text.
     */
    private String lat;
    private String lng;
    private String location;
    private String mobileNumber;
    private String model;
    private String oum;
    /**
     * The registration number is stored as given.
     */
    private String regNo;
    /**
     * The speed is text like the other values, so comparing or sorting by it needs conversion
     * first.
     */
    private String speed;
    private String type;

    public String getAssetCurrentStatus() {
        return assetCurrentStatus;
    }

    public void setAssetCurrentStatus(String assetCurrentStatus) {
        this.assetCurrentStatus = assetCurrentStatus;
    }

    public String getAssetMainId() {
        return assetMainId;
    }

    public void setAssetMainId(String assetMainId) {
        this.assetMainId = assetMainId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getEsn() {
        return esn;
    }

    public void setEsn(String esn) {
        this.esn = esn;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOum() {
        return oum;
    }

    public void setOum(String oum) {
        this.oum = oum;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

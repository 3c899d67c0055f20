/*
 * Holds one drill-down row for an asset: a date, registration number, asset id and several fuel
 * and usage figures, all as strings. Four fields (date, reg_no, asset_id, fuellitres) have
 * setters. The remaining five can only be read here, so they stay null unless written by other
 * means.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class DrillDownData {
    /**
     * fuel_consumed and fuelconsumed are separate fields with separate getters, so a value stored
     * under one name is not visible through the other.
     */
    private String date = null,reg_no = null,asset_id = null,fuellitres = null,driving_distance = null,fuel_consumed = null,working_hours = null,idle_duration = null,fuelconsumed = null;

    public String getFuelconsumed() {
        return fuelconsumed;
    }

    public String getIdle_duration() {
        return idle_duration;
    }

    public String getWorking_hours() {
        return working_hours;
    }

    public String getDriving_distance() {
        return driving_distance;
    }

    public String getFuel_consumed() {
        return fuel_consumed;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReg_no() {
        return reg_no;
    }

    public void setReg_no(String reg_no) {
        this.reg_no = reg_no;
    }

    public String getAsset_id() {
        return asset_id;
    }

    public void setAsset_id(String asset_id) {
        this.asset_id = asset_id;
    }

    public String getFuellitres() {
        return fuellitres;
    }

    public void setFuellitres(String fuellitres) {
        this.fuellitres = fuellitres;
    }

    /**
     * Prints date, reg_no, asset_id, fuellitres, driving_distance and fuel_consumed;
     * working_hours, idle_duration and fuelconsumed are left out.
     */
    @Override
    public String toString() {
        return
                "DrillDownData{" +
                        "date='" + date + '\'' +
                        ", reg_no='" + reg_no + '\'' +
                        ", asset_id='" + asset_id + '\'' +
                        ", fuellitres='" + fuellitres + '\'' +
                        ", driving_distance='" + driving_distance + '\'' +
                        ", fuel_consumed='" + fuel_consumed + '\'' +
                        "}";
    }
}

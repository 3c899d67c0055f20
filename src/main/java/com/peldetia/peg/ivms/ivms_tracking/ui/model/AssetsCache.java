/*
 * Pairs an asset id with a registration number, both strings with getters only, so each stays null
 * unless the fields are written by other means.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class AssetsCache {
    private String asset_id = null;
    private String reg_no = null;

    public String getAsset_id() {
        return asset_id;
    }

    public String getReg_no() {
        return reg_no;
    }

    @Override
    public String toString() {
        return
                "AssetsCache{" +
                        "asset_id='" + asset_id + '\'' +
                        ", reg_no='" + reg_no + '\'' +
                        "}";
    }
}

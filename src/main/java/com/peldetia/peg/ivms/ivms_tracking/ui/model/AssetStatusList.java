/*
 * Holds one status label with its count, both as strings. No setter or constructor argument writes
 * them, so both getters return null unless the fields are filled by other means.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class AssetStatusList {
    private String COUNT = null, STATUS = null;

    public AssetStatusList() {
    }

    public String getCOUNT() {
        return COUNT;
    }

    public String getSTATUS() {
        return STATUS;
    }

    @Override
    public String toString() {
        return
                "AssetStatusList{" +
                        "COUNT='" + COUNT + '\'' +
                        ", STATUS='" + STATUS + '\'' +
                        "}";
    }
}

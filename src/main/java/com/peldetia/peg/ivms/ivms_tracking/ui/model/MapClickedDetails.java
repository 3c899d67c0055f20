/*
 * Carries nine label fields, nine value fields and a COUNT field, all strings starting as null.
 * The class has only getters, with no setters and no constructor that takes arguments, so nothing
 * in the class assigns a field after its null initializer. toString prints every field in
 * declaration order, each between single quotes.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class MapClickedDetails {
    /**
     * The label and value fields are declared out of numeric order, and toString follows this
     * declaration order rather than running label1 to label9.
     */
    private String label1=null;
    private String label2=null;
    private String label3=null;
    private String value9=null;
    private String value7=null;
    private String value8=null;
    private String value5=null;
    private String value6=null;
    private String value3=null;
    private String value4=null;
    private String value1=null;
    private String value2=null;
    private String label7=null;
    private String label6=null;
    private String label5=null;
    private String label4=null;
    private String label9=null;
    private String label8=null;
    /**
     * COUNT has no getter, so code outside this class can see its value only through toString.
     */
    private String COUNT=null;


    public String getLabel1() {
        return label1;
    }

    public String getLabel2() {
        return label2;
    }

    public String getLabel3() {
        return label3;
    }

    public String getValue9() {
        return value9;
    }

    public String getValue7() {
        return value7;
    }

    public String getValue8() {
        return value8;
    }

    public String getValue5() {
        return value5;
    }

    public String getValue6() {
        return value6;
    }

    public String getValue3() {
        return value3;
    }

    public String getValue4() {
        return value4;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    public String getLabel7() {
        return label7;
    }

    public String getLabel6() {
        return label6;
    }

    public String getLabel5() {
        return label5;
    }

    public String getLabel4() {
        return label4;
    }

    public String getLabel9() {
        return label9;
    }

    public String getLabel8() {
        return label8;
    }

    @Override
    public String toString() {
        // Because each field is wrapped in single quotes, a null field prints as 'null'.
        return "MapClickedDetails{" +
                "label1='" + label1 + '\'' +
                ", label2='" + label2 + '\'' +
                ", label3='" + label3 + '\'' +
                ", value9='" + value9 + '\'' +
                ", value7='" + value7 + '\'' +
                ", value8='" + value8 + '\'' +
                ", value5='" + value5 + '\'' +
                ", value6='" + value6 + '\'' +
                ", value3='" + value3 + '\'' +
                ", value4='" + value4 + '\'' +
                ", value1='" + value1 + '\'' +
                ", value2='" + value2 + '\'' +
                ", label7='" + label7 + '\'' +
                ", label6='" + label6 + '\'' +
                ", label5='" + label5 + '\'' +
                ", label4='" + label4 + '\'' +
                ", label9='" + label9 + '\'' +
                ", label8='" + label8 + '\'' +
                ", COUNT='" + COUNT + '\'' +
                '}';
    }
}

/*
 * Holds public string constants that other classes read by name. Each one is static and final, so
 * none of them changes at run time.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util;

public class ServerConstants {

       public static final   String Prodction_URL= "";

  public static final String PreLogin_URL = "https://mobile.proxy-host.example/MobileProxy/ivmobile";
    public static final String PREF_SEREVR = "non-server";
    public static final String TENANT_NAME = "tenant_name";
    public static final String REGISTERED_USER_NAME = "device_user_name";
    public static final String NON_ABC_TENANT_NAME = "non_abc_tenant";
    public static final String ABC_TENANT_NAME = "abclog_tenant";

}

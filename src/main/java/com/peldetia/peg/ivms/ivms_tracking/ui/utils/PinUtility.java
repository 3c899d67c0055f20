package com.peldetia.peg.ivms.ivms_tracking.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * This class is for pin creation and management
 */
public class PinUtility {

    public static final String PIN_KEY = "pinno";
    public static final String USER_TEXT = "usertxt" ;
    public static final String PASS_TEXT = "passtxt" ;

    /**
     * This function is for create pin
     * @return createStatus = 0 => Pin created successfully
     *                        1 => Already a pin created in shared preference
     */
    public static int createPin(Context context , String pinNo  , String userName , String password ,String prefName){
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int createStatus ;
        String oldPin = sharedPreferences.getString(PIN_KEY, "");

        if (oldPin.isEmpty()) {
            editor.putString(PIN_KEY, pinNo);
            editor.putString(USER_TEXT , userName);
            editor.putString(PASS_TEXT , password);
            editor.apply();
            createStatus = 0 ;
        }else{
            createStatus = 1 ;
        }

        return createStatus;

    }


    /**
     * This function is update the pin
     * @return status = 0 => Pin updated successfully
     *                  1 => Pin not created
     *                  2 => Wrong Old Pin Entered
     */
    public static  int updatePin(Context context , String oldPin , String newPin , String prefName){
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int status ;

            String pinNo = sharedPreferences.getString(PIN_KEY, "");
            String userName = sharedPreferences.getString(USER_TEXT , "");
            String password = sharedPreferences.getString(PASS_TEXT , "");

            if (!pinNo.isEmpty() && !userName.isEmpty() && !password.isEmpty()) {
                if (pinNo.equalsIgnoreCase(oldPin)) {
                    editor.putString(PIN_KEY, newPin);
                    editor.apply();
                    status = 0;
                } else {
                    status = 2;
                }

            } else {
                status = 1 ;
            }

        return status ;
    }


    /**
     *
     * This function is used for reset the pin
     */

    public static void removePin(Context context , String prefName){
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(PIN_KEY , "");
            editor.putString(USER_TEXT , "");
            editor.putString(PASS_TEXT , "");
            editor.apply();

    }


    /**
     * This function is used for reset(Remove) the pin number and from that pint no he has to login
     * again by login his login 'username' and 'password'
     * @return  status = 0 => Once he has succssfully login with his username and password
     *                          1 =>Wrong login details
     *
     */
    public static int forgotPin(Context context , String prefName , String loginUser , String loginPass , String newPinNo){
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName , Context.MODE_PRIVATE);
        int status ;

        String storeUser = sharedPreferences.getString(USER_TEXT , "");
        String storePass = sharedPreferences.getString(PASS_TEXT , "");
        if (storeUser.equalsIgnoreCase(loginUser) && loginPass.equalsIgnoreCase(storePass)) {
            removePin(context , prefName);
            createPin( context ,  newPinNo,  storeUser,  storePass,  prefName);
            status = 0 ;
        } else {
            status = 1 ;
        }

        return status;
    }


    /**
     *
     * @return userDetailsMap => hash map contains key for username and password
     *                              if pin is not matched then it return null
     */
    public static HashMap<String ,String> validatePin(Context context  , String enterPin  , String prefName){
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName , Context.MODE_PRIVATE);
        String username = sharedPreferences.getString(USER_TEXT , "");
        String password = sharedPreferences.getString(PASS_TEXT , "");
        String oldPin = sharedPreferences.getString(PIN_KEY, "");

        if(!(oldPin.isEmpty()) && !(username.isEmpty()) && !(password.isEmpty())){
            if(oldPin.equalsIgnoreCase(enterPin)){
                HashMap<String , String> userDetailsMap = new HashMap<>();
                userDetailsMap.put("username" , username);
                userDetailsMap.put("password" , password);
                return userDetailsMap;
            }else{
                return null;
            }
        }else{
            return null;
        }


    }


    /**
     * This fun is used to check the pin no already created or not
     * @return  pinCheck = 0 => pin created
     *                      1 => not created yet
     */
    public static int  checkPinAvailablity (Context context , String prefName){
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName , Context.MODE_PRIVATE);
        String oldPin = sharedPreferences.getString(PIN_KEY, "");
        String username = sharedPreferences.getString(USER_TEXT , "");
        String password = sharedPreferences.getString(PASS_TEXT , "");
        int pinCheck ;
        if(oldPin.isEmpty() || username.isEmpty() || password.isEmpty()){
            pinCheck = 1 ;
        }else{
            pinCheck = 0 ;
        }
        return  pinCheck;
    }

}

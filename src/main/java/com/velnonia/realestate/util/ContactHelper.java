/*
 * Keeps menu content and device identifiers in the "contact" preference file behind one lazily
 * created instance. setContact parses a JSON string into a Menu and stores its fields together
 * with the raw string. The getters return an empty string when a key is absent, and
 * getRegisteredDevice supplies the device id that the property list sends with favourite requests.
 */
package com.velnonia.realestate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.velnonia.realestate.beans.Menu;

public class ContactHelper {

    private static final String FILE_PREF = "contact";
    private SharedPreferences mPreferences;

    public static final String KEY_PRIVACY = "keyPrivacy";
    public static final String KEY_TERMS = "keyTerms";
    public static final String KEY_ABOUT = "keyAbout";
    public static final String KEY_TEXT = "keyText";
    public static final  String KEY_ADDRESS = "keyAddress";
    public static final String KEY_COPYRIGHT = "keyCopyright";
    public static final String KEY_PHONE = "keyPhone";
    public static final String KEY_EMAIL = "keyEmail";
    public static final String KEY_DRE = "keyDre";
    public static final String KEY_RAW = "keyRaw";
    public static final String KEY_DEVICE_TOKEN = "deviceToken";

    private static final String KEY_PROPERTY_LIST = "visitedProperties";
    public static final String KEY_REGISTERED_ID = "registeredId";

    /**
     * Created by the first getInstance call with that call's context; the constructor is private,
     * so getInstance is the only way in.
     */
    private static ContactHelper ourInstance;

    public static ContactHelper getInstance(Context context) {
        if(ourInstance == null)
            ourInstance = new ContactHelper(context);
        return ourInstance;
    }

    private ContactHelper(Context context) {
        mPreferences = context.getSharedPreferences(FILE_PREF, Context.MODE_PRIVATE);
    }

    public void setContact(String data){
        Gson gson = new Gson();
        try{
            // Any failure, including a parse error or a null parse result, is logged and leaves
            // every key unchanged, since the edit is only applied after all fields are read.
            Menu contact = gson.fromJson(data, Menu.class);
            mPreferences.edit()
                    .putString(KEY_PRIVACY, contact.getPrivacy())
                    .putString(KEY_TERMS, contact.getTerms())
                    .putString(KEY_ABOUT, contact.getAbout())
                    .putString(KEY_TEXT, contact.getFtext())
                    .putString(KEY_ADDRESS, contact.getAddress())
                    .putString(KEY_COPYRIGHT, contact.getCopyright())
                    .putString(KEY_PHONE, contact.getPhone())
                    .putString(KEY_EMAIL, contact.getEmail())
                    .putString(KEY_DRE, contact.getDRE())
                    .putString(KEY_RAW, data)
                    .apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setDeviceToken(String token){
        // Both ids are written with apply, so the write to disk happens in the background while
        // reads see the new value at once.
        mPreferences.edit().putString(KEY_DEVICE_TOKEN, token).apply();
    }

    public void setRegisteredDevice(String id){
        mPreferences.edit().putString(KEY_REGISTERED_ID, id).apply();
    }

    public String getEmail(){
        return mPreferences.getString(KEY_EMAIL,"");
    }

    public String getAbout(){
        return mPreferences.getString(KEY_ABOUT, "");
    }

    public String getTerms(){
        return mPreferences.getString(KEY_TERMS, "");
    }

    public String getPrivacy(){
        return mPreferences.getString(KEY_PRIVACY, "");
    }

    public String getRaw(){
        return mPreferences.getString(KEY_RAW, "");
    }

    public String getDeviceToken(){
        return mPreferences.getString(KEY_DEVICE_TOKEN, "");
    }

    public String getRegisteredDevice(){
        return mPreferences.getString(KEY_REGISTERED_ID, "");
    }
}

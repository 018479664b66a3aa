/*
 * Reads and writes a few contact strings in the "common" preference file, shared through one
 * lazily created instance. setValue picks the typed put by the value's runtime type and commits at
 * once; the phone, address and email getters return an empty string when the key is absent.
 */
package com.velnonia.realestate.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class CommonPref {

    SharedPreferences mPreferences;
    private static final String FILE_PREF = "common";
    public static final String KEY_PHONE_NUMBER = "keyPhoneNumber";
    public static final  String KEY_ADDRESS = "keyAddress";
    public static final String KEY_EMAIL = "keyEmail";

    /**
     * Shared instance, created by the first getInstance call with that call's context.
     */
    private static volatile CommonPref mInstance;

    public CommonPref(Context context) {
        // The keys here are read from the "common" file only, so equal key strings in other
        // preference files do not clash.
        mPreferences = context.getSharedPreferences(FILE_PREF, Context.MODE_PRIVATE);
    }

    public static CommonPref getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CommonPref(context);
        }
        return mInstance;
    }

    public void registerSharedPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterSharedPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }


    @SuppressLint("CommitPrefEdits")
    public void setValue(final String key, final Object value) {
        // Only Integer, Float, Long, String and Boolean are stored, each with a synchronous
        // commit; a value of any other type, or null, matches no branch and nothing is written.
        if (value instanceof Integer) {
            mPreferences.edit().putInt(key, (Integer) value).commit();
        }

        else if (value instanceof Float) {
            mPreferences.edit().putFloat(key, (Float) value).commit();
        }

        else if (value instanceof Long) {
            mPreferences.edit().putLong(key, (Long) value).commit();
        }

        else if (value instanceof String) {
            mPreferences.edit().putString(key, (String) value).commit();
        }

        else if (value instanceof Boolean) {
            mPreferences.edit().putBoolean(key, (Boolean) value).commit();
        }

    }


    /**
     * removes the key value data for the provided {@link SharedPreferences} key
     */
    public void remove(String key) {
        // Removing is done only for a present key, and apply writes it to disk in the background.
        if (this.contains(key)) {
            mPreferences.edit().remove(key).apply();
        }
    }

    public boolean contains(String key) {
        return mPreferences.contains(key);
    }

    public String getPhoneNumber(){
        return mPreferences.getString(KEY_PHONE_NUMBER, "");
    }

    public void setPhoneNumber(String phoneNumber){
        setValue(KEY_PHONE_NUMBER, phoneNumber);
    }

    public String getAddress(){
        return mPreferences.getString(KEY_ADDRESS, "");
    }

    public void setAddress(String address){
        setValue(KEY_ADDRESS, address);
    }

    public String getEmail(){
        return mPreferences.getString(KEY_EMAIL, "");
    }

    public void setEmail(String email){
        setValue(KEY_EMAIL, email);
    }

    public void clear() {
        // Removes every key in this file, asynchronously.
        mPreferences.edit().clear().apply();
    }
}

/*
 * Stateless static helpers shared by the screens. They build the device-registration fields, check
 * contact-form input with Android's Patterns and a tag regex, hide the keyboard, report
 * connectivity, and geocode an address. JSONHelper calls getConnectionState to skip requests while
 * offline.
 */
package com.velnonia.realestate.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Matches '<' through the next '>', so "a < b" passes but "<b>" or "<br/>" is found.
     */
    private static final Pattern HTML_TAG = Pattern.compile("<[^>]*>");

    /**
     * The device fields of "registerdevice": its push token, its type ("0" for Android) and this
     * install's Android id.
     */
    public static HashMap<String, String> mapRegisterDeviceparam(Context context, String token, String deviceType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("device_token", token);
        map.put("device_type", deviceType);
        map.put("udid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return map;
    }

    public static boolean isEmailValid(String email) {
        // matches() needs the whole string to fit, so leading or trailing spaces make it invalid,
        // and "ada@" fails for lack of a domain; a null argument throws.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isPhoneValid(String phone) {
        // Whole-string match: digits with separators such as dashes pass, words like "call me" do
        // not.
        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * A message may hold any text but HTML tags.
     */
    public static boolean isValidMessage(String message) {
        // find() looks anywhere in the text, so one tag in a long message rejects it; an empty
        // message passes.
        return !HTML_TAG.matcher(message).find();
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the window token, so any view attached to the window works; flag
        // 0 hides however the keyboard was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean getConnectionState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null and counts as offline; isConnected also rules out a network
        // still connecting.
        return info != null && info.isConnected();
    }

    /**
     * The coordinates of an address, or null when the geocoder finds none.
     */
    public static LatLng getLocationFromAddress(String strAddress, Context context) {
        try {
            // Geocoder blocks while it looks the name up, so this belongs off the main thread; at
            // most one match is requested.
            List<Address> addresses = new Geocoder(context).getFromLocationName(strAddress, 1);
            if (addresses == null || addresses.isEmpty())
                return null;
            return new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
        } catch (IOException e) {
            // A lookup failure is treated like no match: both return null.
            e.printStackTrace();
            return null;
        }
    }
}

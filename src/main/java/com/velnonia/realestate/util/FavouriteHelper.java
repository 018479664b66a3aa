/*
 * Records favourite properties in the "favourite" preference file, one key per MLS number with the
 * value true. Deleting removes the key rather than storing false, so getFavoriteList can read the
 * key set as the list.
 */
package com.velnonia.realestate.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

public class FavouriteHelper {
    public static final String TAG = "favourite";

    private SharedPreferences mPreferences;
    private static FavouriteHelper mInstance;

    public static FavouriteHelper getInstance(Context context) {
        if (mInstance == null)
            mInstance = new FavouriteHelper(context);
        return mInstance;
    }

    public FavouriteHelper(Context context) {
        mPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    public void insertFavourite(String mlsNo) {
        mPreferences.edit().putBoolean(mlsNo, true).commit();
    }

    public boolean isFavourite(String mlsNo) {
        return mPreferences.getBoolean(mlsNo, false);
    }

    public void deleteFavourite(String mlsNo) {
        mPreferences.edit().remove(mlsNo).commit();
    }

    /**
     * Flips membership: a present number is removed, an absent one added, each with a synchronous
     * commit.
     */
    public void toggleFavourite(String mlsNo) {
        if (isFavourite(mlsNo))
            deleteFavourite(mlsNo);
        else
            insertFavourite(mlsNo);
    }

    public ArrayList<String> getFavoriteList() {
        Map<String, ?> favoriteList = mPreferences.getAll();
        return new ArrayList<>(favoriteList.keySet());
    }

    public String getFavoriteAsString() {
        ArrayList<String> list = getFavoriteList();
        StringBuilder builder = new StringBuilder();

        for (String data : list) {
            builder.append(data).append(',');
        }

        // Joins the keys with commas and drops the last one, so A and B give "A,B"; with no
        // favourites it returns null, not an empty string.
        if (builder.length() > 0) {
            String data = builder.toString();
            return data.substring(0, data.length() - 1);
        }
        return null;
    }


}

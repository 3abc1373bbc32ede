/*
 * Reads and writes string values by key in the default SharedPreferences.
 */
package com.valmetor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences工具类
 */
public class SpUtil {

    private SharedPreferences preferences;

    /**
     * Reads and writes the default shared preferences file for this context.
     */
    public SpUtil(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setSpString(String key, String value) {
        // commit writes to disk before returning, blocking the calling thread; its success flag is
        // not passed back.
        preferences.edit().putString(key, value).commit();
    }

    public String getSpString(String key, String defaultValue) {
        // defaultValue comes back when the key is absent.
        return preferences.getString(key, defaultValue);
    }
}

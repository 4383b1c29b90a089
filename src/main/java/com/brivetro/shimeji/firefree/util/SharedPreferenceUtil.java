/*
 * Each getInstance call builds a new wrapper over the same private file, so the state is shared
 * through the file and not through the object. Writes use apply, so later reads in the same
 * process see the new value at once.
 */
package com.brivetro.shimeji.firefree.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (vip, ad_platform, ad_time) in one SharedPreferences file.
 */
public class SharedPreferenceUtil {
    private static final String PREF_NAME = "shimeji_pref";

    private final SharedPreferences mPreferences;

    private SharedPreferenceUtil(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceUtil getInstance(Context context) {
        return new SharedPreferenceUtil(context);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false, so a user with no stored vip flag counts as not purchased.
        return mPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * AdmobAdsManager reads ad_time with a default of -1; times 1000 that gives -1000, so with no
     * stored interval every popup check passes.
     */
    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }
}

/*
 * A process-wide singleton that wraps one private SharedPreferences file. init must run before
 * getInstance. Writes follow the order edit, then put calls, then commit, and they share one
 * editor field among all callers.
 */
package com.obrelia.appgate.mms;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {

    private static SharedPreferencesManager instance;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Throws when init has not run yet, rather than returning null.
     */
    public static synchronized SharedPreferencesManager getInstance() {
        if (instance == null) {
            throw new NullPointerException("Sample 시스템에 오류가 발생\n했습니다. 잠시후에 다시 한번 시도해\n주세요.");
        }
        return instance;
    }

    // 싱글톤 초기화..
    public static synchronized void init(Context ctx, String pref_key) {
        // Only the first call's context and key take effect; later calls keep the existing file.
        if (instance == null)
            instance = new SharedPreferencesManager(ctx, pref_key);
    }

    private SharedPreferencesManager(Context ctx, String pref_key) {
        pref = ctx.getSharedPreferences(pref_key, Context.MODE_PRIVATE);
    }

    // getter method
    public String getString(String key, String defaultValue) {
        return pref.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return pref.getBoolean(key, defaultValue);
    }

    public int getInteger(String key, int defaultValue) {
        return pref.getInt(key, defaultValue);
    }

    // setter method
    public void edit() {
        // Starts a fresh editor, so puts made on an earlier editor that was never committed are
        // not written by later commits.
        editor = pref.edit();
    }
    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public void putInteger(String key, int value) {
        editor.putInt(key, value);
    }

    public void commit() {
        // The boolean result of commit is ignored.
        editor.commit();
    }
}

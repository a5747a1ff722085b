/*
 * Thin wrapper over one private SharedPreferences file named by NAME. with() builds a new wrapper
 * on each call, and the read/write pairs store strings and ints under keys the caller chooses.
 */
package com.renreTia.Prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的键值存储，保存在 SharedPreferences 中
 */
public class Prefs {
    private static final String NAME = "Prefs";
    private SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    /**
     * 读取文本，未保存时返回 null
     */
    public String read(String key) {
        return preferences.getString(key, null);
    }

    public void write(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after this call sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * 读取整数，未保存时返回 -1
     */
    public int readInt(String key) {
        return preferences.getInt(key, -1);
    }

    public void writeInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}

/*
 * Reads strings from the private "setting" preferences file through MyApplication.m_MyApplication,
 * which must already be set. A missing key gives defaultValue.
 */
package com.dallerel.util;

import android.content.Context;

import com.dallerel.ballclub.MyApplication;

/** The application's "setting" preferences. */
public class SettingSp {
    private static final SettingSp INSTANCE = new SettingSp();

    public static SettingSp getInstance() {
        return INSTANCE;
    }

    public String getStringValue(String key, String defaultValue) {
        return MyApplication.m_MyApplication.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }
}

/*
 * Writes debug and info lines under one tag, only while enabled is true. enabled starts as the
 * build's DEBUG flag but can be reassigned.
 */
package com.pritenix.pluginSdk.utils;

import android.util.Log;

import air.crazy.astrole.games681.BuildConfig;

/**
 * 日志输出，只在调试版本打开
 */
public class Logger {
    public static boolean enabled = BuildConfig.DEBUG;

    private static final String TAG = "pluginSdk";

    public static void debug(String msg) {
        if (enabled) Log.d(TAG, msg);
    }

    public static void info(String msg) {
        if (enabled) Log.i(TAG, msg);
    }
}

/*
 * Opens a named private preferences file into a static field; init must run before anything reads
 * switches.
 */
package com.pritenix.pluginSdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 开关存储
 */
public class SwitchUtils {
    static SharedPreferences switches;

    public static void init(Context context, String name) {
        switches = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

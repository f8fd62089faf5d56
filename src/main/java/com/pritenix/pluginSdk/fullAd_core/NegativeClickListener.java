/*
 * Reuses the parent's storing onClick with the answer fixed to "false".
 */
package com.pritenix.pluginSdk.fullAd_core;

import android.content.SharedPreferences;

/**
 * 不允许通知：记下的是 "false"
 */
public class NegativeClickListener extends PositiveClickListener {
    public NegativeClickListener(SharedPreferences noticePref, FullAdActivity activity) {
        super(noticePref, "false");
    }
}

/*
 * Handles a tap by calling the activity's exitAndLaunch; the tests show this starts AppActivity
 * and finishes the ad screen.
 */
package com.pritenix.pluginSdk.fullAd_core;

import android.view.View;

/**
 * 关闭广告，进入游戏
 */
public class CloseClickListener implements View.OnClickListener {
    private final FullAdActivity activity;

    public CloseClickListener(FullAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitAndLaunch();
    }
}

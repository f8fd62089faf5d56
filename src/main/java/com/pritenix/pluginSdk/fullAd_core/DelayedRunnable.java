/*
 * Puts the downloaded pictures on the four ad buttons once ImageRunnable has set imagesLoaded.
 * Until then, or with no stored ads, it does nothing.
 */
package com.pritenix.pluginSdk.fullAd_core;

import android.widget.ImageButton;

/**
 * 图片下载完后刷新已存广告的按钮
 */
public class DelayedRunnable implements Runnable {
    private final FullAdActivity activity;

    public DelayedRunnable(FullAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.imagesLoaded || activity.adItems == null) {
            return;
        }
        ImageButton[] buttons = {activity.button1, activity.button2, activity.button3, activity.button4};
        // Stops at the shorter of four buttons and the list, so two ads fill only button1 and
        // button2.
        for (int i = 0; i < buttons.length && i < activity.adItems.size(); i++) {
            activity.imageLoader.load(((AdItem) activity.adItems.get(i)).getImageUrl(), buttons[i]);
        }
    }
}

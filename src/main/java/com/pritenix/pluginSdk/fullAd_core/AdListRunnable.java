/*
 * Fetches the ad list from AppSettings.adListUrl on whatever thread runs it. It checks that the
 * text parses into ad items, then stores the raw text in the activity's preferences for a later
 * launch.
 */
package com.pritenix.pluginSdk.fullAd_core;

import com.pritenix.pluginSdk.utils.Logger;

import java.io.InputStream;
import java.net.URL;

/**
 * 下载广告列表，下次启动时显示
 */
public class AdListRunnable implements Runnable {
    private final FullAdActivity activity;

    public AdListRunnable(FullAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try (InputStream in = new URL(AppSettings.adListUrl).openStream()) {
            String json = AssetLoader.readAll(in);
            // A list that does not load is not stored.
            activity.assetLoader.loadAdList(json);
            // Both keys go in one synchronous commit on this worker thread.
            activity.prefs.edit().putString("jsonData", json).putBoolean("firstLoad", false).commit();
        } catch (Exception e) {
            if (Logger.enabled) e.printStackTrace();
        }
    }
}

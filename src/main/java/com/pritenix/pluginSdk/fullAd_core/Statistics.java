/*
 * Lazily creates one process-wide wrapper that configures the Umeng agent with umengAppId on first
 * use, then forwards events and lifecycle calls. Events are dropped while AppSettings.umengEnabled
 * is false, but onResume and onStop forward regardless.
 */
package com.pritenix.pluginSdk.fullAd_core;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计
 */
public class Statistics {
    private static Statistics instance;

    private final Context context;

    private Statistics(Context context) {
        // Keeping the application context avoids holding the first caller's activity in the static
        // instance.
        this.context = context.getApplicationContext();
        MobclickAgent.startWithConfigure(
                new MobclickAgent.UMAnalyticsConfig(this.context, AppSettings.umengAppId, "fullAd"));
    }

    /**
     * synchronized, so that calls from ReportTask's thread and the main thread cannot both
     * construct the instance and configure the agent twice.
     */
    public static synchronized Statistics getInstance(Context context) {
        if (instance == null) {
            instance = new Statistics(context);
        }
        return instance;
    }

    public void event(String id) {
        if (AppSettings.umengEnabled) MobclickAgent.onEvent(context, id);
    }

    /** Sends the event under the given app's id, with the name as its label. */
    public void eventForApp(String appId, String name) {
        if (AppSettings.umengEnabled) MobclickAgent.onEvent(context, appId, name);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onStop(Context context) {
        MobclickAgent.onPause(context);
    }
}

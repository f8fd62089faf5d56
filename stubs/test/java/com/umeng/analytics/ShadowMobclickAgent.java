package com.umeng.analytics;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng analytics server in tests: the agent's calls that Statistics makes are
 * kept here instead of reaching the agent, which would send them out.
 */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void startWithConfigure(MobclickAgent.UMAnalyticsConfig config) {
        calls.add("start " + config.mAppkey);
    }

    @Implementation
    protected static void onEvent(Context context, String id) {
        calls.add("event " + id);
    }

    @Implementation
    protected static void onEvent(Context context, String id, String label) {
        calls.add("event " + id + " " + label);
    }

    @Implementation
    protected static void onResume(Context context) {
        calls.add("resume");
    }

    @Implementation
    protected static void onPause(Context context) {
        calls.add("pause");
    }
}

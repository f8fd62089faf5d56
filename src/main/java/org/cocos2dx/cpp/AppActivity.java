package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

/**
 * Stand-in for the game's activity: the cocos2d-x engine (its activity, GL view and native
 * library) is not part of this project. It keeps itself for JniCall and names the device.
 */
public class AppActivity extends Activity {
    /**
     * Set in onCreate, so it is null before the first creation and afterwards holds the latest
     * instance.
     */
    public static AppActivity ymqn_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ymqn_activity = this;
    }

    public String getName() {
        // The test expects JniCall.getDeviceName to deliver this value.
        return Build.MODEL;
    }
}

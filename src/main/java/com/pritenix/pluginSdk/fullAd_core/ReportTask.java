/*
 * On its own thread, sends one statistics event per reportData entry, with the key as event id and
 * the value as label. A null key or value becomes the text "null".
 */
package com.pritenix.pluginSdk.fullAd_core;

import java.util.Map;

/**
 * 上报 reportData
 */
public class ReportTask extends Thread {
    private final FullAdActivity activity;

    public ReportTask(FullAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (Object entry : activity.reportData.entrySet()) {
            Map.Entry report = (Map.Entry) entry;
            Statistics.getInstance(activity).eventForApp(String.valueOf(report.getKey()), String.valueOf(report.getValue()));
        }
    }
}

/*
 * Stores the answer to the notification prompt as the text "true" or "false" under
 * accept_notification when a dialog button is pressed. The package-private constructor lets
 * NegativeClickListener choose the other answer.
 */
package com.pritenix.pluginSdk.fullAd_core;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * 允许通知：记下回答，对话框不再出现
 */
public class PositiveClickListener implements DialogInterface.OnClickListener {
    private final SharedPreferences noticePref;

    private final String answer;

    public PositiveClickListener(SharedPreferences noticePref, FullAdActivity activity) {
        this(noticePref, "true");
    }

    PositiveClickListener(SharedPreferences noticePref, String answer) {
        this.noticePref = noticePref;
        this.answer = answer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        noticePref.edit().putString("accept_notification", answer).commit();
    }
}

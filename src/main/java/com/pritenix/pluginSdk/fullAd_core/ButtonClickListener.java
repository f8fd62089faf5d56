/*
 * Opens an ad's link on tap: the item's URL is parsed into a URI and sent through the activity as
 * a VIEW intent, so whichever installed app handles that address shows it.
 */
package com.pritenix.pluginSdk.fullAd_core;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

/**
 * 打开广告链接
 */
public class ButtonClickListener implements View.OnClickListener {
    private final FullAdActivity activity;

    private final AdItem adItem;

    public ButtonClickListener(FullAdActivity activity, ImageButton button, AdItem adItem, String tag) {
        this.activity = activity;
        this.adItem = adItem;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adItem.getUrl())));
    }
}

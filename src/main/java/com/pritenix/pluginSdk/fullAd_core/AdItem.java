/*
 * Holds one ad's picture address and link, read from a JSON object. A missing key makes the
 * constructor throw JSONException, so an item is never left half filled.
 */
package com.pritenix.pluginSdk.fullAd_core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条广告: {"imageUrl": "...", "url": "..."}
 */
public class AdItem {
    private final String imageUrl;

    private final String url;

    AdItem(JSONObject json) throws JSONException {
        imageUrl = json.getString("imageUrl");
        url = json.getString("url");
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Reads the JSON configs and images packaged in the app's assets, and turns ad lists into AdItem
 * objects. loadPrompt and loadUmeng both go through loadMap, which parses one asset file as a JSON
 * object. loadAdList parses text already in memory, such as the stored or downloaded list. readAll
 * turns a stream into a string and is shared with AdListRunnable.
 */
package com.pritenix.pluginSdk.fullAd_core;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * 读取 assets 里的配置和图片
 */
public class AssetLoader {
    private final Context context;

    public AssetLoader(Context context) {
        this.context = context;
    }

    public Map loadPrompt(String path) throws IOException, JSONException {
        return loadMap(path);
    }

    public Map loadUmeng(String path) throws IOException, JSONException {
        return loadMap(path);
    }

    /** Each object of the array becomes an AdItem; an empty or malformed list throws. */
    public List loadAdList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List items = new ArrayList();
        // Items keep the array's order, so index 0 is the first ad. Any element that is not an
        // object, or that lacks a key, throws, and the whole list is lost.
        for (int i = 0; i < array.length(); i++) {
            items.add(new AdItem(array.getJSONObject(i)));
        }
        return items;
    }

    public Drawable loadDrawable(String path) throws IOException {
        // try-with-resources closes the asset stream once the bitmap has been decoded from it.
        try (InputStream in = context.getAssets().open(path)) {
            return new BitmapDrawable(context.getResources(), in);
        }
    }

    /** Strings stay strings; an object, such as button1, becomes an AdItem. */
    private Map loadMap(String path) throws IOException, JSONException {
        JSONObject json;
        try (InputStream in = context.getAssets().open(path)) {
            json = new JSONObject(readAll(in));
        }
        Map map = new HashMap();
        // Keys come back in JSONObject's iteration order, and a later equal key cannot occur
        // because JSON object keys are unique here.
        for (Iterator keys = json.keys(); keys.hasNext(); ) {
            String key = (String) keys.next();
            Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? new AdItem((JSONObject) value) : value);
        }
        return map;
    }

    static String readAll(InputStream in) {
        // The \A delimiter matches only at the start of input, so one next() returns the whole
        // stream. An empty stream has no token, hence the empty string.
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}

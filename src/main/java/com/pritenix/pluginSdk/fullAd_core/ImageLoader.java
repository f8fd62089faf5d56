package com.pritenix.pluginSdk.fullAd_core;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;

import java.io.File;

/**
 * 从图片文件夹加载广告图片
 */
public class ImageLoader {
    /** Leaves the button as it is while the picture has not been downloaded. */
    public void load(String url, ImageButton button) {
        File file = fileFor(url);
        if (file.exists()) {
            button.setBackgroundDrawable(new BitmapDrawable(button.getResources(), file.getPath()));
        }
    }

    /** The picture of a URL is kept in picDir under the URL's file name. */
    static File fileFor(String url) {
        return new File(AppSettings.picDir, url.substring(url.lastIndexOf('/') + 1));
    }
}

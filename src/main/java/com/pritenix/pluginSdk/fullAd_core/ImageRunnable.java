/*
 * Downloads the picture of each stored ad into picDir, then sets the activity's imagesLoaded so
 * DelayedRunnable can show them. Any exception stops the loop and leaves the flag unset.
 */
package com.pritenix.pluginSdk.fullAd_core;

import com.pritenix.pluginSdk.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载已存广告的图片
 */
public class ImageRunnable implements Runnable {
    private final FullAdActivity activity;

    public ImageRunnable(FullAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.adItems != null) {
                // Creates picDir and any missing parents before the first write.
                new File(AppSettings.picDir).mkdirs();
                for (Object item : activity.adItems) {
                    download(((AdItem) item).getImageUrl());
                }
            }
            activity.imagesLoaded = true;
        } catch (Exception e) {
            if (Logger.enabled) e.printStackTrace();
        }
    }

    /** A relative image URL is resolved against the ad list's URL. */
    private void download(String imageUrl) throws Exception {
        File file = ImageLoader.fileFor(imageUrl);
        // A picture already on disk is not fetched again, so a rerun fetches only what is missing.
        if (file.exists()) {
            return;
        }
        // Bytes go to a .part file that is renamed only after the copy ends. This way a cut
        // download never appears under the final name that ImageLoader checks.
        File part = new File(file.getPath() + ".part");
        // For example, a list at …/ads/list.json with imageUrl pic/a.png gives …/ads/pic/a.png,
        // while an absolute imageUrl is used as it is.
        try (InputStream in = new URL(new URL(AppSettings.adListUrl), imageUrl).openStream();
             OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        part.renameTo(file);
    }
}

package com.pritenix.pluginSdk.fullAd_core;

public class AppSettings {
    /**
     * Statistics sends events only while this is true; it starts false.
     */
    public static boolean umengEnabled;

    /** Set by the embedding app, otherwise read from ltconfig/umeng.txt. */
    public static String umengAppId = "";

    /** Where the ad list is read from, set by the embedding app. */
    public static String adListUrl = "";

    /** 图片文件夹 */
    public static String picDir;

    public static String picSubDir = "air.crazy.astrole.games681/";
}

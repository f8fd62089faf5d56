/*
 * Holds one mutable static flag, umengEnabled, which is true until reassigned.
 */
package com.pritenix.pluginSdk.utils;

public class Constants {
    public static boolean umengEnabled = true;
}

/*
 * Empty class with no members, so it holds no state or behaviour.
 */
package com.pritenix.pluginSdk.fullAd_core;

public class AdInstance {
}

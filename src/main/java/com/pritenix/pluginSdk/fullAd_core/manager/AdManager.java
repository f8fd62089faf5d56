/*
 * Eagerly created singleton with no state; getInstance always returns that one object.
 */
package com.pritenix.pluginSdk.fullAd_core.manager;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }
}

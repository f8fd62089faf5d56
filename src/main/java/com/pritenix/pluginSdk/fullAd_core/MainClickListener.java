/*
 * Inherits the close handler unchanged, so a tap calls exitAndLaunch.
 */
package com.pritenix.pluginSdk.fullAd_core;

/**
 * 主按钮：和关闭按钮一样进入游戏
 */
public class MainClickListener extends CloseClickListener {
    public MainClickListener(FullAdActivity activity) {
        super(activity);
    }
}

/*
 * Reads a name from the static activity instance and passes it to native code through JNI.
 */
package org.cocos2dx.cpp;

/**
 * 本地回调方法
 **/
public class JniCall {
    /**
     * 获取设备名字
     **/
    public static void getDeviceName(String activityName) {
        // Throws NullPointerException if the static activity field has not been set yet.
        String deviceName = AppActivity.ymqn_activity.getName();
        NativeGetDeviceName(deviceName);
    }

    public static native void NativeGetDeviceName(String deviceName);
}

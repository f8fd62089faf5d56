package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native library, which receives the device's name: it keeps the name.
 */
@Implements(JniCall.class)
public class ShadowJniCall {
    public static String deviceName;

    @Implementation
    protected static void NativeGetDeviceName(String name) {
        deviceName = name;
    }
}

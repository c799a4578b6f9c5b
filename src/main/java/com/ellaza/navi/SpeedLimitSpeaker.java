/*
 * Thin static wrapper that forwards speed-limit and interval settings straight to native code; it
 * keeps no Java state and has no init flag or thread check, so every call reaches native code
 * directly.
 */
package com.ellaza.navi;

public class SpeedLimitSpeaker {

    private static final String TAG = "[SpeedLimitSpeaker]";

    private static native void nativeSetLimit(int speed, int voiceType);
    private static native int nativeGetLimit(int speed);

    private static native void nativeSetInterval(int interval);
    private static native int nativeGetInterval();

    public static void setLimit(int speed, int voiceType) {
        nativeSetLimit(speed, voiceType);
    }

    public static int getLimit(int speed) {
        return nativeGetLimit(speed);
    }

    public static void setInterval(int interval) {
        nativeSetInterval(interval);
    }

    public static int getInterval() {
        return nativeGetInterval();
    }
}

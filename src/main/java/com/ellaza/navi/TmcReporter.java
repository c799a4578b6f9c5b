/*
 * Static pass-through to native traffic-report playback: speak now, force stop, and set a mode
 * from Mode (0 manual, 1 standard), with no init flag or thread check guarding any call.
 */
package com.ellaza.navi;

public class TmcReporter {

    private static final String TAG = "[TmcReporter]";

    private static native void nativeSpeakNow();
    private static native void nativeForceStop();

    public class Mode {
        public static final int manual = 0;
        public static final int standard = 1;
    }

    private static native void nativeSetMode(int mode);

    /** 
     * 立即播报路况
     */
    public static void speakNow() {
        nativeSpeakNow();
    }

    /**
     * 强制停止路况播报
     */
    public static void forceStop() {
        nativeForceStop();
    }

    public static void setMode(int mode) {
        nativeSetMode(mode);
    }
}

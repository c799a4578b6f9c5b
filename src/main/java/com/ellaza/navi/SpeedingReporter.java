/*
 * Gates a native speeding-alert module behind a Java-side init flag. init requires NaviSession to
 * be initialised and runs on the main thread; until it succeeds, and after cleanup, every setter
 * does nothing and every native-backed getter returns a fixed default (false, 0 or Strategy.all).
 * Speeding notifications reach the Callback registered through setCallback, with event codes
 * listed in Event. Strategy values are bit flags combined with OR.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;

public final class SpeedingReporter {

    /**
     * Passed to native code by setCallback, which drops it silently if init has not succeeded yet.
     */
    public static interface Callback {
        void onSpeedingEvent(int event, int arg1, int arg2);
    }

    public class Event {
        public static final int startSpeeding = 0;
        public static final int endSpeeding = 1;
        public static final int beep = 2;
        public static final int newLimitSpeed = 3;
    }

    /**
     * Bit flags: voice is 1, beep is 2 and all is their OR, 3, so one strategy can be tested with
     * a bitwise AND.
     */
    public class Strategy {
        public static final int voice = 0x01;
        public static final int beep  = 0x02;
        public static final int all = voice | beep;
    }

    private static final String TAG = "[SpeedingReporter]";
    /**
     * Volatile so any thread reads the latest value; only init and cleanup write it, and both run
     * the main-thread check first.
     */
    private static volatile boolean mInited = false;

    private static native boolean nativeInit();

    private static native void nativeCleanup();

    private static native void nativeSetCallback(Callback l);

    private static native void nativeEnable(boolean enable);

    /**
     * 是否启用超速报警
     * @return 如果成功返回true，失败false
     */
    private static native boolean nativeIsEnable();

    /**
     * 设置超速蜂鸣阈值(单位：公里/小时)，超过此数值将发出蜂鸣提示。
     */
    private static native void nativeSetBeepThreshold(int threshold);

    private static native int nativeGetBeepThreshold();

    private static native void nativeSetStrategy(int strategy);

    private static native int nativeGetStrategy();

    private static native int nativeGetCounter();

    /**
     * 将统计的超速次数重新清零
     */
    private static native void nativeResetCounter();

    private static native void nativeEnableInSimulation(boolean enable);

    /**
     * 请在调用NavInitializer.init之后但调用NavInitializer.startSession
     * 之前调用此函数.
     *
     * 关于是否需要显示限速信息，可在收到Event.startSpeeding之后
     * 再启动显示Toast的动作。
     * @throws InitializationException NaviSession尚未初始化时抛出
     */
    public static boolean init() throws InitializationException {
        // Checked first, so an uninitialised NaviSession raises InitializationException before the
        // main-thread check runs.
        if (!NaviSession.getInstance().isInited()) {
            throw new InitializationException("NaviSession is not initialized, so that SpeedingReporter cann't be initialized!");
        }
        NativeEnv.enforceMainThread();
        // A repeat call after success returns true without calling nativeInit again; a failed
        // nativeInit leaves the flag false, so a later call retries.
        if (!mInited) {
            if (nativeInit()) {
                mInited = true;
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }

    }

    public static boolean isInited() {
        return mInited;
    }

    /**
     * 请在NaviSession被cleanup之后但调用NavInitializer.cleanup
     * 之前调用此函数.
     */
    public static void cleanup() {
        NativeEnv.enforceMainThread();
        // The flag is cleared only after nativeCleanup, and a second cleanup does nothing.
        if (mInited) {
            nativeCleanup();
            mInited = false;
        }
    }

    public static void setCallback(Callback l) {
        NativeEnv.enforceMainThread();
        if (mInited) {
            nativeSetCallback(l);
        }
    }

    public static void enable(boolean enable) {
        NativeEnv.enforceMainThread();
        if (mInited) {
            nativeEnable(enable);
        }
    }
    
    public static boolean isEnable() {
        NativeEnv.enforceMainThread();
        if (mInited) {
            return nativeIsEnable();
        }else {
            return false;
        }
    }

    /**
     * From here on the accessors skip the main-thread check and only test the init flag.
     */
    public static void setBeepThreshold(int threshold) {
        if (mInited) {
            nativeSetBeepThreshold(threshold);
        }
    }

    public static int getBeepThreshold() {
        if (mInited) {
            return nativeGetBeepThreshold();
        }else {
            return 0;
        }
    }

    public static void setStrategy(int strategy) {
        if (mInited) {
            nativeSetStrategy(strategy);
        }
    }

    public static int getStrategy() {
        if (mInited) {
            return nativeGetStrategy();
        } else {
            // Uninitialised state reports Strategy.all (3, voice and beep) rather than 0.
            return Strategy.all;
        }
    }

    public static int getCounter() {
        if (mInited) {
            return nativeGetCounter();
        } else {
            return 0;
        }
    }

    public static void resetCounter() {
        if (mInited) {
            nativeResetCounter();
        }
    }

    public static void enableInSimulation(boolean enable) {
        if (mInited) {
            nativeEnableInSimulation(enable);
        }
    }
}

/*
 * Singleton front end for native track storage: it starts and stops recording, and lists, queries
 * and deletes tracks under a base folder. A static init flag, set by init once NativeEnv is
 * initialised and cleared by cleanup, gates every operation; while it is false, calls do nothing
 * and return false, null or ErrorCode.uninitialized. Track metadata arrives from native code as
 * TrackInfo objects, and ones flagged invalid become null.
 */
package com.ellaza.navi;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.mapdal.DateTime;
import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;

/**
 * 单例；未调用init()时，各操作不执行并返回默认值。
 *
 */
public class TrackManager {

    /**
     * Result codes; newTrack itself returns uninitialized (999) when init has not run, well apart
     * from the other values 0 to 3.
     */
    public static class ErrorCode {
        public final static int succ = 0;
        public final static int noGpsSignal = 1;
        public final static int archiveIsFull = 2;
        public final static int ioError = 3;
        public final static int uninitialized = 999;
    }

    /**
     * Metadata for one track; the constructor is private, so only this class or native code can
     * build one.
     */
    public static class TrackInfo {

        public DateTime startTime;
        public DateTime endTime;
        public Point startPos;
        public Point endPos;
        public Rect boundingBox;
        public int length;
        public float maxSpeed;
        protected boolean mValid;

        /**
         * When valid is false every other argument is ignored, leaving the object fields null and
         * length and maxSpeed at 0; the positional order of these ints and shorts must match what
         * the native caller passes.
         */
        private TrackInfo(boolean valid, int startPosX, int startPosY,
                int endPosX, int endPosY, int boundL, int boundT, int boundR,
                int boundB, int length, float maxSpeed, short startYear,
                short startMonth, short startDay, short startHour, short startMin, short startSec,
                short endYear, short endMonth, short endDay, short endHour, short endMin, short endSec) {
            mValid = valid;
            if (mValid) {
                startTime = new DateTime(startYear, startMonth, startDay, startHour, startMin, startSec);
                endTime = new DateTime(endYear, endMonth, endDay, endHour, endMin, endSec);
                startPos = new Point(startPosX, startPosY);
                endPos = new Point(endPosX, endPosY);
                boundingBox = new Rect(boundL, boundT, boundR, boundB);
                this.length = length;
                this.maxSpeed = maxSpeed;
            }
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // An invalid instance prints null for the times, points and box, and 0 for length and
            // maxSpeed.
            builder.append("TrackInfo [startTime=").append(startTime)
                    .append(", endTime=").append(endTime).append(", startPos=")
                    .append(startPos).append(", endPos=").append(endPos)
                    .append(", boundingBox=").append(boundingBox)
                    .append(", length=").append(length).append(", maxSpeed=")
                    .append(maxSpeed).append("]");
            return builder.toString();
        }

    }

    private static final String TAG = "[TrackManager]";

    private static native void nativeInit();

    private static native void nativeCleanup();

    private static native void nativeDeleteAllTracks();

    private static native boolean nativeDeleteTrack(String trackName);

    private static native boolean nativeIsRecording();

    private static native void nativeStop();

    private static native String nativeGetCurrentTrackName();

    private static native int nativeNewTrack();

    private static native String[] nativeGetAllTracks();

    private static native void nativeSetBaseFolder(String path);

    private static native TrackInfo nativeGetTrackInfo(String name);

    private TrackManager() {
    }

    /**
     * The holder class defers creating the instance until getInstance first runs, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        public static final TrackManager instance = new TrackManager();
    }

    public static TrackManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Static, so it is shared with the singleton; only init and cleanup change it, and each runs
     * the main-thread check before doing so.
     */
    private static boolean mInited = false;

    public void init() throws Exception {
        // The NativeEnv check runs on every call, even after success, while the main-thread check
        // only runs on the first real initialisation.
        if (!NativeEnv.isInited()) {
            throw new InitializationException(
                    "NativeEnv is not initialized, so that TrackManager cann't be initialized!");
        }
        if (!mInited) {
            NativeEnv.enforceMainThread();
            nativeInit();
            mInited = true;
        }
    }

    public void cleanup() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            // The flag drops before nativeCleanup runs, so the gated methods already treat the
            // manager as uninitialised during native teardown.
            mInited = false;
            nativeCleanup();
        }
    }

    /**
     * 删除所有轨迹。
     */
    public void deleteAllTracks() {
        if (mInited) {
            nativeDeleteAllTracks();
        }
    }

    /**
     * 删除指定轨迹
     * 
     * @param trackName 你要删除的轨迹的名字，注意：一定要有名字，不能传路径，否则删除失败！
     * @return 返回执行结果，true成功，false失败
     */
    public boolean deleteTrack(String trackName) {
        if (mInited) {
            return nativeDeleteTrack(trackName);
        }
        return false;
    }

    public boolean isRecording() {
        if (mInited) {
            return nativeIsRecording();
        }
        return false;
    }

    /**
     * 停止轨迹记录，当前的轨迹将会被保存起来
     */
    public void stop() {
        if (mInited) {
            nativeStop();
        }
    }

    /**
     * 取得当前轨迹的名称（不带路径）
     * 
     * @return 当前轨迹的名称，如"120321.trk"，<br />
     *         如果没有正在记录的轨迹，返回null
     */
    public String getCurrentTrackName() {
        if (mInited) {
            String ret = nativeGetCurrentTrackName();
            // Native code signals no current track with the text "null" in any letter case, e.g.
            // "NULL", which becomes a Java null; a real name such as "120321.trk" passes through
            // unchanged.
            if (ret.equalsIgnoreCase("null")) {
                ret = null;
            }
            return ret;
        }
        return null;
    }

    /**
     * MapDal会自动产生一个名字并在创建一个同名的轨迹。
     * 
     * @return 未初始化时返回ErrorCode.uninitialized
     */
    public int newTrack()  {
        if (mInited) {
            return nativeNewTrack();
        } else {
            return ErrorCode.uninitialized;
        }
    }

    public String[] getAllTracks() {
        if (mInited) {
            // The native array is handed back as is; null is returned here when init has not run.
            return nativeGetAllTracks();
        }
        return null;
    }

    /**
     * 设置供查找trk文件的根目录。 <br />
     * 请至少确保每创建一条新的新track前设置好它，这样新录的track才不回出问题。
     */
    public void setBaseFolder(String path) {
        if (mInited) {
            nativeSetBaseFolder(path);
        }
    }

    /**
     * 查询一个track的metadata
     * 
     * @param name 含后缀的名字，不带路径！
     * @return 该track的metadata
     */
    public TrackInfo getTrackInfo(String name) {
        if (mInited) {
            TrackInfo ret = nativeGetTrackInfo(name);
            // An invalid result becomes null, so callers get null both before init and when native
            // code flags the track invalid.
            return ret.mValid ? ret : null;
        }
        return null;
    }

}

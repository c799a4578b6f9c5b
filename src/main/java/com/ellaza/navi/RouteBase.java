/*
 * Wraps a native route object, held as a long handle, and exposes its length, time, geometry,
 * turn-by-turn descriptions, traffic (TMC) data and display settings to Java. The constructor
 * takes a native reference when the handle is nonzero, and finalize gives it back, so each wrapper
 * owns one reference for as long as it lives. Every accessor first checks the handle. When it is
 * zero, it returns a fixed default (0, false, null, Type.offline or TmcStyle.normal) without
 * calling native code. Otherwise it forwards to the matching static native method with the handle
 * as the first argument. Setters send their value to the native route and return nothing.
 */
package com.ellaza.navi;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.ellaza.mapdal.DateTime;

public class RouteBase {

    /**
     * Values returned by getType; with a zero handle getType reports offline rather than an error
     * value, so a missing route cannot be told apart from an offline one by type alone.
     */
    public class Type {
        /**
         * 离线路径
         */
        public static final int offline = 1;
        /**
         * 在线路径
         */
        public static final int online = 2;
    }

    /**
     * Values passed to setRouteDescriptionItemStyle; they are forwarded unchecked, so any other
     * int reaches native code as is.
     */
    public class RouteDescriptionStyle {
        /**
         * 默认样式
         */
        public static final int defaultMode = 0;
        /**
         * ｛@link RouteDescriptionItem#subtitle}值为空字符串
         *         ｛@link RouteDescriptionItem#title}值为长名
         *         ｛@link RouteDescriptionItem#name}值为短名
         *         ex:短名@长名:"石景山"/"海淀区石景山路海淀口"
         */
        public static final int nameOnly = 1;
    }

    /**
     * 详情组织类型,用于{@link RouteBase#setDirectionsFlag(int)}.
     */
    public class DirectionsFlag {
        /**
         * 0: 原始详情.
         */
        public static final int origin = 0;
        /**
         * 1: 融合应用.
         */
        public static final int merged = 1;
        /**
         * 2: 融合带子节点.
         */
        public static final int expand = 2;
    }

    /**
     * tmc显示样式，用于{@link RouteBase#setTmcStyle(int)}.
     */
    public class TmcStyle {
        /**
         * 正常（饱满）.
         */
        public static final int normal = 1;
        /**
         * 虚（较浅）.
         */
        public static final int weaker = 2;
    }

    /**
     * Native route handle; zero means "no route", and every public method tests it before touching
     * native code. It is set once in the constructor and reset to zero only in finalize, after the
     * reference is released.
     */
    private long mRouteBase = 0;
    public static final int NO_USE_CURRENT_DISTANCE = Integer.MAX_VALUE;

    private static final String TAG = "[RouteBase]";

    /**
     * Paired with nativeRelease: the constructor calls this once per wrapper and finalize calls
     * nativeRelease once, keeping the native reference count balanced per Java object.
     */
    private static native void nativeAddRef(long routeBase);

    private static native void nativeRelease(long routeBase);

    private static native int nativeGetType(long routeBase);

    private static native int nativeGetLength(long routeBase);

    private static native int nativeGetEstimatedTime(long routeBase);

    private static native RoutePlan nativeGetPlan(long routeBase);

    private static native int nativeGetStartDirection(long routeBase);

    private static native Rect nativeGetBoundingBox(long routeBase);

    private static native Point nativeGetFirstShapePoint(long routeBase);

    private static native Point nativeGetLastShapePoint(long routeBase);

    private static native void nativeSetDirectionsFlag(long routeBase, int flag);

    private static native int nativeGetCurrentIndexInDescriptions(long routeBase,
            int currentDistance);

    private static native boolean nativeSetRouteDescriptionItemStyle(long routeBase, int style);

    private static native int nativeGetDescriptionNumber(long routeBase);

    private static native RouteDescriptionItem nativeGetDescriptionItem(long routeBase, int index,
            int level);

    private static native TmcSections nativeGetDescriptionItemTmcSection(long routeBase, int index);

    private static native DateTime nativeGetTmcTime(long routeBase);

    private static native TmcSections nativeGetTmcBar(long routeBase, int length);

    private static native int nativeGetSegmentNumber(long routeBase);

    private static native Point[] nativeGetSegmentFinePoints(long routeBase, int index);

    private static native int nativeGetSegmentLength(long routeBase, int index);

    private static native boolean nativeHasSailingRoute(long routeBase);

    private static native boolean nativeHasToll(long routeBase);

    private static native boolean nativeHasHighway(long routeBase);

    private static native String nativeGetDescription(long routeBase);

    private static native void nativeEnableTmcColors(long base, boolean enable);

    private static native boolean nativeIsTmcColorsEnabled(long routeBase);

    private static native void nativeSetTmcStyle(long routeBase, int style);

    private static native int nativeGetTmcStyle(long routeBase);

    private static native int nativeGetSegmentIndexByDistance(long routeBase, int distance);

    private static native boolean nativeIsTmcSupported(long base);

    private static native boolean nativeTestPoint(long routeBase, int x, int y, int maxDistance);

    private static native byte[] nativeToJson(long base);

    private static native byte[] nativeGetTmcStates(long base);

    private static native long nativeGetNavInfoId(long base, int num);

    private static native long[] nativeGetNavInfoIds(long base);

    private static native int nativeGetTrafficLightNumber(long base);

    private static native int nativeGetLengthByTmcState(long base, int state);

    private static native boolean nativeAvoidSegmentsByDescription(long base, int descriptionIndex);

    private static native String[] nativeGetAvoidFailedRoadNames(long base);

    /**
     * Two wrappers built from the same handle each add their own reference and each release it
     * separately in finalize. A zero handle takes no reference and yields a wrapper whose getters
     * all return defaults.
     */
    public RouteBase(long routeBase) {
        mRouteBase = routeBase;
        if (mRouteBase != 0)
            nativeAddRef(mRouteBase);
    }

    /**
     * Returns the raw handle without adding a reference; the reference this wrapper took is
     * released in finalize, so the handle should not be used beyond this object's reachability.
     */
    public long getRouteBase() {
        return mRouteBase;
    }

    /**
     * Mixes the two 32-bit halves of the handle the way Long.hashCode does, then adds 31. For
     * handle 0x100000002 the halves 1 and 2 XOR to 3, giving 31 + 3 = 34.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int)(mRouteBase ^ (mRouteBase >>> 32));
        return result;
    }

    /**
     * Equality is by handle only, matching hashCode: two wrappers of the same native route are
     * equal even though each holds its own reference. The getClass check means an instance of a
     * subclass never equals a plain RouteBase.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RouteBase other = (RouteBase)obj;
        if (mRouteBase != other.mRouteBase)
            return false;
        return true;
    }

    /**
     * Zeroing the handle after release means a second explicit finalize call skips nativeRelease.
     * The finally block runs super.finalize even if the native release throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (mRouteBase != 0) {
                nativeRelease(mRouteBase);
                mRouteBase = 0;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * 获得路径的类型
     * 
     * @return 参见｛@link Type}
     */
    public int getType() {
        if (mRouteBase != 0)
            return nativeGetType(mRouteBase);
        return Type.offline;
    }

    /**
     * 获得路径的长度，单位为米
     */
    public int getLength() {
        if (mRouteBase != 0)
            return nativeGetLength(mRouteBase);
        return 0;
    }

    /**
     * @return 获得路径预计行驶时间，单位为秒
     */
    public int getEstimatedTime() {
        if (mRouteBase != 0)
            return nativeGetEstimatedTime(mRouteBase);
        return 0;
    }

    /**
     * @return 获得路径的规划参数
     */
    public RoutePlan getPlan() {
        if (mRouteBase != 0)
            return nativeGetPlan(mRouteBase);
        return null;
    }

    /**
     * 获得初始方向
     * 
     * @return 参见NaviKit.Direction
     * 
     */
    public int getStartDirection() {
        if (mRouteBase != 0)
            return nativeGetStartDirection(mRouteBase);
        return 0;
    }

    /**
     * @return 获得路径的包围盒
     */
    public Rect getBoundingBox() {
        if (mRouteBase != 0)
            return nativeGetBoundingBox(mRouteBase);
        return null;
    }

    /**
     * @return 获得路径的第一个点的位置
     */
    public Point getFirstShapePoint() {
        if (mRouteBase != 0)
            return nativeGetFirstShapePoint(mRouteBase);
        return null;
    }

    /**
     * @return 获得路径的最后一个点的位置
     */
    public Point getLastShapePoint() {
        if (mRouteBase != 0)
            return nativeGetLastShapePoint(mRouteBase);
        return null;
    }

    /**
     * 设置获取详情类型.
     * 
     * @param flag {@link DirectionsFlag#origin}
     * @see #setRouteDescriptionItemStyle(int)
     */
    public void setDirectionsFlag(int flag) {
        // With a zero handle the flag is silently dropped; no error is reported.
        if (mRouteBase != 0)
            nativeSetDirectionsFlag(mRouteBase, flag);
    }

    /**
     * 根据距离获得当前路线可以直接取路口文字的最大索引
     */
    public int getCurrentIndexInDescriptions(int currentDistance) {
        // Returns 0 without a route, the same value as a real first index.
        if (mRouteBase != 0)
            return nativeGetCurrentIndexInDescriptions(mRouteBase, currentDistance);
        return 0;
    }

    /**
     * @return 获取当前路线详情元素个数
     * @see #setDirectionsFlag(int)
     */
    public int getDescriptionNumber() {
        if (mRouteBase != 0)
            return nativeGetDescriptionNumber(mRouteBase);
        return 0;
    }

    /**
     * 获得路径详情信息
     * 
     * @param index 详情索引
     * @see #setDirectionsFlag(int)
     */
    public RouteDescriptionItem getDescriptionItem(int index, int level) {
        if (mRouteBase != 0)
            return nativeGetDescriptionItem(mRouteBase, index, level);
        return null;
    }

    /**
     * 获得路径详情的tmc信息
     * 
     * @param index 详情索引
     */
    public TmcSections getDescriptionItemTmcSection(int index) {
        // Unlike the other index-taking methods, this one rejects a negative index in Java and
        // returns null without calling native code. For example, index -1 yields null even for a
        // valid route.
        if (mRouteBase != 0 && index >= 0)
            return nativeGetDescriptionItemTmcSection(mRouteBase, index);
        return null;
    }

    /**
     * 获取时间工具内使用tmc路况信息信息生成路线的时间
     */
    public DateTime getTmcTime() {
        if (mRouteBase != 0)
            return nativeGetTmcTime(mRouteBase);
        return null;
    }

    /**
     * 生成预览路线用的tmc状态条
     * 
     * @param length 状态条长度（像素）
     */
    public TmcSections getTmcBar(int length) {
        if (mRouteBase != 0)
            return nativeGetTmcBar(mRouteBase, length);
        return null;
    }

    /**
     * @return 获得路径包含的线段数
     */
    public int getSegmentNumber() {
        if (mRouteBase != 0)
            return nativeGetSegmentNumber(mRouteBase);
        return 0;
    }

    /**
     * 获得路径线段包括的精细点
     * 
     * @param segmentIndex 线段索引
     * @return 线段包含的点数组
     */
    public Point[] getSegmentFinePoints(int segmentIndex) {
        if (mRouteBase != 0)
            return nativeGetSegmentFinePoints(mRouteBase, segmentIndex);
        return null;
    }

    /**
     * 获得线段的长度
     * 
     * @param segmentIndex 线段索引
     * @return 线段长度（米）
     */
    public int getSegmentLength(int segmentIndex) {
        if (mRouteBase != 0)
            return nativeGetSegmentLength(mRouteBase, segmentIndex);
        return 0;
    }

    /**
     * @return 是否包含渡轮段
     */
    public boolean hasSailingRoute() {
        if (mRouteBase != 0)
            return nativeHasSailingRoute(mRouteBase);
        return false;
    }

    /**
     * @return 是否包含收费段
     */
    public boolean hasToll() {
        if (mRouteBase != 0)
            return nativeHasToll(mRouteBase);
        return false;
    }

    /**
     * @return 是否包含高速
     */
    public boolean hasHighWay() {
        if (mRouteBase != 0)
            return nativeHasHighway(mRouteBase);
        return false;
    }

    /**
     * @return 获得路径描述
     */
    public String getDescription() {
        // TextUtils.isEmpty treats both null and "" as empty, so callers get null for either and
        // never see an empty string.
        if (mRouteBase != 0) {
            String str = nativeGetDescription(mRouteBase);
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            return str;
        }
        return null;
    }

    /**
     * 开启、关闭tmc颜色，设置为false，路线只显示画笔颜色
     */
    public void enableTmcColors(boolean enable) {
        if (mRouteBase != 0)
            nativeEnableTmcColors(mRouteBase, enable);
    }

    /**
     * @return 是否开启TMC颜色
     */
    public boolean isTmcColorsEnabled() {
        if (mRouteBase != 0)
            return nativeIsTmcColorsEnabled(mRouteBase);

        return false;
    }

    /**
     * 设置TMC颜色，参见{@link TmcStyle}
     */
    public void setTmcStyle(int style) {
        if (mRouteBase != 0)
            nativeSetTmcStyle(mRouteBase, style);
    }

    /**
     * 设置路线详情计算样式
     * 
     * @param style {@link RouteDescriptionStyle}
     */
    public void setRouteDescriptionItemStyle(int style) {
        if (mRouteBase != 0)
            nativeSetRouteDescriptionItemStyle(mRouteBase, style);
    }

    /**
     * @return 获得TMC颜色 @see {@link TmcStyle}
     */
    public int getTmcStyle() {
        if (mRouteBase != 0)
            return nativeGetTmcStyle(mRouteBase);

        // Default when there is no route, so callers always receive a defined TmcStyle value.
        return TmcStyle.normal;
    }

    /**
     * 根据距离获得对应的线段索引.
     * 
     * @param distance 距离，单位为米
     * @return 此距离对应的线段索引
     */
    public int _getSegmentIndexByDistance(int distance) {
        // Returns 0 with no route, which is also the index of the first segment, so callers cannot
        // use the result alone to detect a missing route.
        if (mRouteBase != 0)
            return nativeGetSegmentIndexByDistance(mRouteBase, distance);

        return 0;
    }

    /**
     * @return 获得当前路线支持支持TMC路况显示
     */
    public boolean isTmcSupported() {
        if (mRouteBase != 0)
            return nativeIsTmcSupported(mRouteBase);
        return false;
    }

    /**
     * 获取点是否在路线上
     * 
     * @param maxDistance 最大匹配距离（米）
     * @return 是否在路线上
     */
    public boolean testPoint(Point point, int maxDistance) {
        // Reads point.x and point.y directly, so a null point throws NullPointerException when a
        // route exists. With a zero handle the point is never touched and the result is false.
        if (mRouteBase != 0)
            return nativeTestPoint(mRouteBase, point.x, point.y, maxDistance);
        return false;
    }

    /**
     * @return 返回TMC状态字节
     */
    public byte[] getTmcStates() {
        if (mRouteBase != 0) {
            return nativeGetTmcStates(mRouteBase);
        }
        return null;
    }

    /**
     * @return 得到路径json的字节数据
     */
    public byte[] toJson() {
        if (mRouteBase != 0) {
            return nativeToJson(mRouteBase);
        }
        return null;
    }

    /**
     * @param num 下标
     * @return 得到路线中的NAV信息ID
     */
    public long getNavInfoId(int num) {
        // 0 is returned both for a missing route and for whatever the native call yields as 0, so
        // zero does not by itself mean "no ID".
        if (mRouteBase != 0) {
            return nativeGetNavInfoId(mRouteBase, num);
        }
        return 0;
    }

    /**
     * @return 得到路线中所有NAV信息ID
     */
    public long[] getNaviInfoIds() {
        if (mRouteBase != 0) {
            return nativeGetNavInfoIds(mRouteBase);
        }
        return null;
    }

    /**
     * @return 得到路线红绿灯的数量
     */
    public int getTrafficLightNumber() {
        if (mRouteBase != 0) {
            return nativeGetTrafficLightNumber(mRouteBase);
        }
        return 0;
    }

    /**
     * @param state tmc状态
     * @return 得到该tmc状态的路段长度
     */
    public int getLengthByTmcState(int state) {
        if (mRouteBase != 0) {
            return nativeGetLengthByTmcState(mRouteBase, state);
        }
        return 0;
    }

    /**
     * 根据传入数组下标（一维）,获取剔除的线段index。 注意:该方法剔除的是路线详情条目的Index,和路线中线段的FinePoint的坐标index不是一一对应的.
     * 
     * @param descriptionIndex 单个路线详情数组下标索引
     * @return 是否剔除成功
     */
    public boolean avoidSegmentsByDescription(int descriptionIndex) {
        // False covers two cases, no route and a native failure. getAvoidFailedRoadNames can then
        // be queried on the same route.
        if (mRouteBase != 0) {
            return nativeAvoidSegmentsByDescription(mRouteBase, descriptionIndex);
        }
        return false;
    }

    /**
     * 获取添加失败的roadname
     */
    public String[] getAvoidFailedRoadNames() {
        if (mRouteBase != 0) {
            return nativeGetAvoidFailedRoadNames(mRouteBase);
        }
        return null;
    }
}

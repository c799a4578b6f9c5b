/*
 * Holds one entry of a route's turn-by-turn description: display names, distance, maneuver icon
 * code, junction position, whether it is a nested child entry, and the range of route segments it
 * covers. The constructor is private, so instances are not created by other Java classes;
 * RouteBase.getDescriptionItem returns them straight from its native call. All fields are public
 * and mutable after construction, and the only method is toString for logging.
 */
package com.ellaza.navi;

import android.graphics.Point;

/**
 * Icon codes in TurnIconID run 1 to 52, with 41 and 42 unassigned. Left-hand-traffic variants add
 * 1000 to the base code, for example TurnAround 2 becomes 1002 and Rotary3 14 becomes 1014. Rotary
 * exits n = 1 to 9 map to 11 + n. iconId is stored as received and is not checked against these
 * constants.
 */
public class RouteDescriptionItem {

    /**
     * 路口图标ID
     */
    public class TurnIconID {
        /**
         * 无图标
         */
        public static final int None = 0;

        /**
         * 到达
         */
        public static final int Arrival = 1;

        /**
         * 掉头
         */
        public static final int TurnAround = 2;

        /**
         * 汇入主路
         */
        public static final int EnterMainRoute = 3;

        /**
         * 进入环岛
         */
        public static final int EnterRotary = 4;

        /**
         * 直行
         */
        public static final int GoStraight = 5;

        /**
         * 离开主路
         */
        public static final int LeaveMainRoute = 6;

        /**
         * 离开环岛
         */
        public static final int LeaveRotary = 7;

        /**
         * 左转
         */
        public static final int TurnLeft = 8;

        /**
         * 右转
         */
        public static final int TurnRight = 9;

        /**
         * 稍向左转
         */
        public static final int TurnSlightlyLeft = 10;

        /**
         * 稍向右转
         */
        public static final int TurnSlightlyRight = 11;

        /**
         * 环岛1
         */
        public static final int Rotary1 = 12;

        /**
         * 环岛2
         */
        public static final int Rotary2 = 13;

        /**
         * 环岛3
         */
        public static final int Rotary3 = 14;

        /**
         * 环岛4
         */
        public static final int Rotary4 = 15;

        /**
         * 环岛5
         */
        public static final int Rotary5 = 16;

        /**
         * 环岛6
         */
        public static final int Rotary6 = 17;

        /**
         * 环岛7
         */
        public static final int Rotary7 = 18;

        /**
         * 环岛8
         */
        public static final int Rotary8 = 19;

        /**
         * 环岛9
         */
        public static final int Rotary9 = 20;

        /**
         * 靠左
         */
        public static final int KeepLeft = 21;

        /**
         * 靠右
         */
        public static final int KeepRight = 22;

        /**
         * 急左转
         */
        public static final int TurnHardLeft = 23;

        /**
         * 急右转
         */
        public static final int TurnHardRight = 24;

        /**
         * 向左转后靠左
         */
        public static final int TurnLeftKeepLeft = 25;

        /**
         * 向左转后靠右
         */
        public static final int TurnLeftKeepRight = 26;

        /**
         * 向右转后靠左
         */
        public static final int TurnRightKeepLeft = 27;

        /**
         * 向右转后靠右
         */
        public static final int TurnRightKeepRight = 28;

        /**
         * 进入隧道
         */
        public static final int EnterTunnel = 29;

        /**
         * 渡轮
         */
        public static final int TakeFerry = 30;

        /**
         * 出发
         */
        public static final int Start = 31;

        /**
         * 途经点1
         */
        public static final int WayPoints1 = 32;

        /**
         * 途经点2
         */
        public static final int WayPoints2 = 33;

        /**
         * 途经点3
         */
        public static final int WayPoints3 = 34;

        /**
         * 高速路口图标
         */
        public static final int IC = 35;

        /**
         * DR: 走出高速后路线图标
         */
        public static final int DR = 36;

        /**
         * 立交桥
         */
        public static final int Overpass = 37;

        /**
         * 风桥
         */
        public static final int WindOverpass = 38;

        /**
         * 直行靠左
         */
        public static final int StraightKeepLeft = 39;

        /**
         * 直行靠右
         */
        public static final int StraightKeepRight = 40;

        /**
         * 阶梯
         */
        public static final int Stair = 43;

        /**
         * 地下通道
         */
        public static final int Underpass = 44;

        /**
         * 人行天桥
         */
        public static final int Footbridge = 45;

        /**
         * 广场
         */
        public static final int Square = 46;

        /**
         * 桥
         */
        public static final int Bridge = 47;

        /**
         * 公园
         */
        public static final int Park = 48;

        /**
         * 三岔分歧 靠左
         */
        public static final int ThreeWayForkLeft = 49;

        /**
         * 三岔分歧
         */
        public static final int ThreeWayForkMiddle = 50;

        /**
         * 三岔分歧 靠右
         */
        public static final int ThreeWayForkRight = 51;

        /**
         * 途经点4
         */
        public static final int WayPoints4 = 52;

        /**
         * 掉头 - 左手
         */
        public static final int TurnAroundOnLeftHand = 1002;

        /**
         * 进入环岛 - 左手
         */
        public static final int EnterRotaryOnLeftHand = 1004;

        /**
         * 离开环岛 - 左手
         */
        public static final int LeaveRotaryOnLeftHand = 1007;

        /**
         * 环岛1 - 左手
         */
        public static final int Rotary1OnLeftHand = 1012;

        /**
         * 环岛2 - 左手
         */
        public static final int Rotary2OnLeftHand = 1013;

        /**
         * 环岛3 - 左手
         */
        public static final int Rotary3OnLeftHand = 1014;

        /**
         * 环岛4 - 左手
         */
        public static final int Rotary4OnLeftHand = 1015;

        /**
         * 环岛5 - 左手
         */
        public static final int Rotary5OnLeftHand = 1016;

        /**
         * 环岛6 - 左手
         */
        public static final int Rotary6OnLeftHand = 1017;

        /**
         * 环岛7 - 左手
         */
        public static final int Rotary7OnLeftHand = 1018;

        /**
         * 环岛8 - 左手
         */
        public static final int Rotary8OnLeftHand = 1019;

        /**
         * 环岛9 - 左手
         */
        public static final int Rotary9OnLeftHand = 1020;
    }

    /**
     * 短名
     */
    public String name;

    /**
     * 长名
     */
    public String title;

    /**
     * 路口后公里数
     */
    public String subtitle;

    /**
     * 相邻两个路口距离
     */
    public int distance;

    /**
     * 路口图标
     */
    public int iconId; // 参见{@link com.ellaza.navi.RouteDescriptionItem.TurnIconID}

    /**
     * 路口点坐标
     */
    public Point position;

    /**
     * 是否为子节点
     */
    public boolean isChild;

    /**
     * 对应线段起始索引
     */
    public int startSegIndex;

    /**
     * 对应线段结束索引
     */
    public int endSegIndex;

    /**
     * There is no title parameter; the long-name field starts out equal to name and must be
     * reassigned on the public field to differ.
     */
    private RouteDescriptionItem(String name, String subtitle, int distance, int iconId, int x,
            int y, boolean isChild, int startSegIndex, int endSegIndex) {

        this.name = name;
        // title and name refer to the same String object, so both are null together and compare
        // equal until one field is reassigned.
        this.title = name;
        this.subtitle = subtitle;
        this.distance = distance;
        this.iconId = iconId;
        // Each item gets its own Point, so changing one item's position does not affect another's.
        this.position = new Point(x, y);
        this.isChild = isChild;
        // The segment indices are stored without checking that start is not after end or that they
        // fall within RouteBase.getSegmentNumber.
        this.startSegIndex = startSegIndex;
        this.endSegIndex = endSegIndex;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as "null", so this is safe to call on an item
        // with missing names.
        return "RouteDescriptionItem [name=" + name + ", title=" + title + ", subtitle=" + subtitle
                + ", distance=" + distance + ", iconId=" + iconId + ", position=" + position
                + ", isChild=" + isChild + ", startSegIndex=" + startSegIndex + ", endSegIndex="
                + endSegIndex + "]";
    }
}

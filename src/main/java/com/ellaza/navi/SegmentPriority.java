/*
 * Integer road priority levels 0 to 11; maxnum, 12, is one past the last level and equals the
 * number of levels, so it can size a per-level array.
 */
package com.ellaza.navi;

/**
 * 路的优先级.
 */
public class SegmentPriority {
    public static final int highway = 0;
    public static final int expWay = 1;
    public static final int arterial = 2;
    public static final int localMajor = 3;
    public static final int local = 4;
    public static final int localPath = 5;
    public static final int localMinor = 6;
    public static final int poiConnector = 7;
    public static final int other = 8;
    public static final int bicycleLane = 9;
    public static final int sailingRoute = 10;
    public static final int pedestrian = 11;
    public static final int maxnum = 12;
}

/*
 * Describes one road segment by its id, an intersection point and direction, and numeric
 * attributes such as deviation, priority, length and width level. Its shape points are not stored
 * but fetched from native code on each call, using the segment id and point count.
 */
package com.ellaza.navi;

import android.graphics.Point;

public class SegmentGrabInfo {
    
    public long  dSegmentId;
    public Point intersectionPos;
    public short intersectionDir;
    public int deviation;
    public int priority;
    public int length;
    public int widthLevel;
    public String name;
    private int  mPointsNum;
    
    protected boolean valid;
    
    private static native Point[] nativeGetShapePoints(long dSegmentId,int pointsNum);

    private SegmentGrabInfo(boolean valid, long dSegmentId, int x, int y, short dir, int deviation, int priority, int length, int widthLevel, String name, int pointsNum){
        this.valid = valid;
        // When valid is false every field keeps its default (0, null or false), so the id and
        // point count passed to the native shape-point query are both 0.
        if(valid){
            this.dSegmentId = dSegmentId;
            intersectionPos =  new Point(x, y);
            intersectionDir = dir;
            this.deviation = deviation;
            this.priority = priority;
            this.length = length;
            this.widthLevel = widthLevel;
            this.name = name;
            this.mPointsNum = pointsNum;
        }
    }
    
    public int getShapePointsNum() {
        return mPointsNum;
    }
    
    /**
     * Each call queries native code again with the stored id and count; the result is not cached.
     */
    public Point[] getShapePoints () {
        return nativeGetShapePoints(dSegmentId, mPointsNum);
    }
    
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("SegmentGrabInfo [dSegmentId=");
        builder.append(dSegmentId);
        builder.append(", intersectionPos=");
        builder.append(intersectionPos);
        builder.append(", intersectionDir=");
        builder.append(intersectionDir);
        builder.append(", deviation=");
        builder.append(deviation);
        builder.append(", priority=");
        builder.append(priority);
        builder.append(", length=");
        builder.append(length);
        builder.append(", widthLevel=");
        builder.append(widthLevel);
        builder.append(", name=");
        builder.append(name);
        builder.append(", pointsNum=");
        builder.append(mPointsNum);
        builder.append(", valid=");
        builder.append(valid);
        builder.append("]");
        return builder.toString();
    }
}

/*
 * Wraps a native route-plan object, reached through the long handle mRoutePlan, that holds routing
 * options (rule, avoided road types, use-TMC flag, start orientation) and an ordered list of
 * destinations. The accessors forward to static native calls with the handle and, when the handle
 * is zero, skip the call and return 0, false or null. The destination list is read by position:
 * slot 0 is the start, the last slot is the end once there are at least two, and the slots in
 * between are waypoints. The start, end and waypoint helpers at the end of the class build that
 * layout from getDestinationNum, setDestination, insertDestination and removeDestination. mCreated
 * records whether this wrapper made the native object and must free it when finalized.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.PoiFavorite;

public class RoutePlan {
    
    public class Rule{
        public static final int recommended = 0;
        public static final int shortest = 1;
        public static final int fastest = 2;
        public static final int economic = 3;
        public static final int walk = 4;
    }
    public class ErrorCode {
        /// 所有点都是有效的
        public static final int none = 0;
        /// 点不齐全
        public static final int incomplete = 1;
        /// 起点的吸附范围没有路
        public static final int noRoadAroundStartPoint = 2;
        /// 终点的吸附范围没有路
        public static final int noRoadAroundEndPoint = 3;
        /// 途经点的吸附范围没有路
        public static final int noRoadAroundViaPoint = 4;
        /// 起点与终点太近了
        public static final int startEndTooNear = 5;
        /// 起点与经由点太近了
        public static final int startViaTooNear = 6;
        /// 终点与起点太近了
        public static final int endStartTooNear = 7;
        /// 终点与经由点太近了
        public static final int endViaTooNear = 8;
        /// 经由点与起点太近了
        public static final int viaStartTooNear = 9;
        /// 经由点与终点太近了
        public static final int viaEndTooNear = 10;
        /// 经由点与经由点太近了
        public static final int viaViaTooNear = 11;
    }
	
	
	/**
	 * Native handle; 0 means no native object, and every accessor then skips its native call.
	 */
	private long mRoutePlan = 0;
	/**
	 * True only for wrappers built by the public constructors; finalize frees the native object
	 * only in that case, so a wrapper made by the private constructor never frees its handle.
	 */
	private boolean mCreated = false;
	private static final String TAG = "[RoutePlan]";

	
	private static native long nativeCreate();
	private static native void nativeCleanup(long handle);
	private static native void nativeCopy(long handle, long srchandle);
	
	private static native void nativeSetOrigionOrientation(long handle,short origionOrientation);
	private static native short nativeGetOrigionOrientation(long handle);
	private static native void nativeSetRule(long handle,int rule);
	private static native int nativeGetRule(long handle);
	
	private static native void nativeSetAvoidRoadType(long handle,int mask);
	private static native int nativeGetAvoidRoadType(long handle);
	
	private static native void nativeSetUseTmc(long handle, boolean bUse);
    private static native boolean nativeGetUseTmc(long handle);
    
	private static native int nativeGetDestinationNum(long handle);
	private static native PoiFavorite nativeGetDestination(long handle,int index);
	private static native void nativeSetDestination(long handle,int index,int type,int x,int y,int x_d,int y_d,long linkId,int polyId,String sName,String address,String telephone,String districtName,String categoryName);
	private static native void nativeInsertDestination(long handle,int index,int type,int x,int y,int x_d,int y_d,long linkId,int polyId,String sName,String address,String telephone,String districtName,String categoryName);
	private static native void nativeRemoveDestination(long handle,int index);
	private static native void nativeClearDestination(long handle);
	private static native void nativeSwapDestinations(long handle,int index1,int index2);
	private static native boolean nativeIsFull(long handle);
	private static native int nativeVerify(long handle,int navimode);
	private static native String nativeErrCodeToString(int errcode);
	private static native void nativeUpdateStartPointByGps(long handle);
	
	private static native boolean nativeSave(long handle, String path);
	private static native boolean nativeLoad(long handle, String path);
	
	/**
	 * Raw handle, read by copy and the copy constructor to reach the other plan's native object; 0
	 * when there is none.
	 */
	public long getRoutePlan(){
		return this.mRoutePlan;
	}
	
	@Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit handle into 32 bits by XOR-ing its high and low halves, consistent with
        // equals, which compares only the handle; two wrappers around one native object are equal
        // even if only one of them owns it.
        result = prime * result + (int) (mRoutePlan ^ (mRoutePlan >>> 32));
        return result;
    }
	
	@Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RoutePlan other = (RoutePlan) obj;
        if (mRoutePlan != other.mRoutePlan)
            return false;
        return true;
    }
	
	/**
	 * 有两种情况：
	 * 1. 当前对象是在Java层创建的，需要在关闭时进行资源释放；
	 * 2. 当前对象是在Native层创建的，则不需要进行资源释放。
	 */
	@Override
	protected void finalize() throws Throwable {
		// Frees the native object only when owned, then zeroes the handle in either case so later
		// calls on this wrapper become no-ops; super.finalize runs even if cleanup throws.
		try {
			if(this.mRoutePlan != 0) {
	            if(this.mCreated) {
	                nativeCleanup(mRoutePlan);
	                this.mCreated = false;
	            }
				
				this.mRoutePlan = 0;
			}			
			
		} finally {
			super.finalize();
		}
	};
	
	public RoutePlan(){
		this.mRoutePlan = RoutePlan.nativeCreate();
		this.mCreated = true;
	}
	
	public RoutePlan(RoutePlan rp){
	    
		// rp must be non-null, since its handle is read directly; a fresh native object is created
		// first and then filled from rp's, so this wrapper owns its own handle, distinct from
		// rp's.
		this.mRoutePlan = RoutePlan.nativeCreate();
        RoutePlan.nativeCopy(this.mRoutePlan,rp.getRoutePlan());
        this.mCreated = true;
	}
	
	/**
	 * 该方法为内部使用，仅用于把从Native中传入的Java对象，在Java类中重复创建一个，引用相同的handle
	 * @param handle
	 */
	private RoutePlan(long handle){
        this.mRoutePlan = handle;
        this.mCreated = false;
    }
	
	public void copy(RoutePlan rp){
		// A null plan or one with a zero handle is ignored and leaves this plan unchanged.
		if(rp != null){
			long otherHandle = rp.getRoutePlan();
			if(otherHandle != 0){
			    nativeCopy(mRoutePlan, otherHandle);
			}
		}
	}
	
	/**
	 *Set orientation of origin point 
	 */
	public void setOrigionOrientation(short origionOrientation){
	    if (mRoutePlan != 0) {
	        nativeSetOrigionOrientation(mRoutePlan,origionOrientation);
	    }
        
    }
	
	/**
     *Get orientation of origin point 
     * @return 
     */
    public int getOrigionOrientation(){
        if (mRoutePlan != 0) {
            // The native value is a short widened to int; 0 is also what a plan without a handle
            // returns.
            return nativeGetOrigionOrientation(mRoutePlan);
        }
        return 0;
    }
    
    /**
     * @param rule RoutePlan.Rule
     */
    public void setRule(int rule){
        if (mRoutePlan != 0) {
            nativeSetRule(mRoutePlan,rule);
        }
    }
    /**
     * @return RoutePlan.Rule
     */
    public int getRule(){
        if (mRoutePlan != 0) {
            return nativeGetRule(mRoutePlan);
        }
       return 0;
    }
    public void setAvoidRoadType(int mask){
        if (mRoutePlan != 0) {
            nativeSetAvoidRoadType(mRoutePlan, mask);
        }
    }
    
    public void setUseTmc(boolean bUse){
        if (mRoutePlan != 0) {
            nativeSetUseTmc(mRoutePlan, bUse);
        }
    }
    
    public boolean getUseTmc(){
        if (mRoutePlan != 0) {
            return nativeGetUseTmc(mRoutePlan);
        }
        return false;
    }
    
    public  int getAvoidRoadType(){
        if (mRoutePlan != 0) {
            return nativeGetAvoidRoadType(mRoutePlan);
        }
        return 0;
    }
    
    public int getDestinationNum(){
        if (mRoutePlan != 0) {
            return nativeGetDestinationNum(mRoutePlan);
        }
        return 0;
    }
    /**
     * 
     * @param index
     * @return may be null
     */
    public PoiFavorite getDestination(int index){
        if (mRoutePlan != 0) {
            return nativeGetDestination(mRoutePlan, index);
        }
        return null;
    }
    
    public void setDestination(int index,PoiFavorite dest){
        if (mRoutePlan != 0) {
            // dest and its pos and displayPos must be non-null, because their fields are read to
            // build the native call's arguments.
            nativeSetDestination(mRoutePlan, index,dest.type,dest.pos.x,dest.pos.y,dest.displayPos.x,dest.displayPos.y,dest.poiId,dest.childPoiNum,dest.name,dest.address,dest.phoneNumber,dest.regionName,dest.typeName);
        }
    }
    public void insertDestination(int index,PoiFavorite dest){
        if (mRoutePlan != 0) {
            nativeInsertDestination(mRoutePlan,index,dest.type,dest.pos.x,dest.pos.y,dest.displayPos.x,dest.displayPos.y,dest.poiId,dest.childPoiNum,dest.name,dest.address,dest.phoneNumber,dest.regionName,dest.typeName);
        }
    }
    public void addDestination(PoiFavorite dest){
        if (mRoutePlan != 0 ) {
            // Inserting at an index equal to the current count appends, so the new point becomes
            // the last slot.
            insertDestination(getDestinationNum(),dest);
        }
    }
    public void removeDestination(int index){
        if (mRoutePlan != 0) {    
            nativeRemoveDestination(mRoutePlan, index);
        }
    }
    public void clearDestinations(){
        if (mRoutePlan != 0) {   
            nativeClearDestination(mRoutePlan);
        }
    }
    public void swapDestinations(int index1,int index2){
        if (mRoutePlan != 0) {
            nativeSwapDestinations(mRoutePlan, index1, index2);
        }
    }
    
    /**
     * naviMode is passed to the native side as the navigation mode. With no handle the result is 0,
     * the same value as ErrorCode.none.
     */
    public int verify(int naviMode) {
        if (mRoutePlan != 0) {
            return nativeVerify(mRoutePlan, naviMode);
        }
        return 0;
    }
    
    public String errCodeToString(int errCode) {
        if (mRoutePlan != 0) {
            // The conversion needs no handle, yet a plan without one still returns null.
            return nativeErrCodeToString(errCode);
        }
        return null;
    }
    
    public void updateStartPointByGps(){
        if (mRoutePlan != 0) {
            nativeUpdateStartPointByGps(mRoutePlan);
        }
    }
    
    public boolean save(String path){
        if (mRoutePlan != 0) {
            return nativeSave(mRoutePlan, path);
        }
        return false;
    }
    
    public boolean load(String path){
        if (mRoutePlan != 0) {
            return nativeLoad(mRoutePlan, path);
        }
        return false;
    }
    
    /**
     * 设置起点
     */
    public void setStartPoint(PoiFavorite poiFavorite) {
        // On an empty list the point is appended and becomes slot 0; otherwise slot 0 is
        // overwritten, so an existing end and waypoints stay in place.
        if (getDestinationNum() == 0) {
            addDestination(poiFavorite);
        } else {
            setDestination(0, poiFavorite);
        }
    }
    
    /**
     * 设置终点
     * 
     * @return true为设置成功，false为设置失败
     */
    public boolean setEndPoint(PoiFavorite poiFavorite) {
        boolean state = false;
        int destNum = this.getDestinationNum();
        // Without a start there is no slot for an end, so nothing changes. With only the start
        // (count 1) the point is appended as slot 1; with two or more the last slot is
        // overwritten, e.g. a count of 4 replaces index 3 and keeps both waypoints.
        if (destNum < 1) {
            state = false;
        } else if (destNum == 1) {
            this.addDestination(poiFavorite);
            state = true;
        } else {
            this.setDestination(destNum - 1, poiFavorite);
            state = true;
        }
        return state;
    }
    
    /**
     * 添加途经点
     * 
     * @return true为添加成功，false为添加失败
     */
    public boolean addWayPoint(PoiFavorite poiFavorite) {
        boolean state = false;
        int destNum = this.getDestinationNum();
        // Needs both a start and an end (count at least 2) and is refused at a count of exactly 5.
        // Otherwise the point is inserted just before the end: with 3 points it goes to index 2
        // and the end moves to index 3.
        if (destNum < 2 || destNum == 5) {
            state = false;
        } else {
            this.insertDestination(destNum - 1, poiFavorite);
            state = true;
        }
        return state;
    }
    
    /**
     * 设置途经点
     * 
     * @param index
     *            为0代表第一个途经点，1代表第二个途经点，依次类推（注意：index为0不代表起点位置）
     * @return true为设置成功，false为设置失败
     */
    public boolean setWayPoint(int index, PoiFavorite poiFavorite) {
        boolean state = false;
        int destNum = this.getDestinationNum();
        // A waypoint index maps to list index index+1, skipping the start. It must be 0 to 2 and
        // name an existing waypoint: with 4 points there are 2 waypoints, so index 0 or 1 passes
        // and sets slot 1 or 2, while index 2 fails because 2 >= 4 - 2.
        if (index < 0 || destNum <= 2 || index > 2 || index >= destNum - 2) {
            state = false;
        } else {
            this.setDestination(index + 1, poiFavorite);
            state = true;
        }
        return state;
    }
    
    /**
     * 获取途经点数量
     * 
     */
    public int getWayPointNumber() {
        int destNum = this.getDestinationNum();
        // Count minus start and end, floored at 0: 1 or 2 points give 0, and 5 points give 3.
        return (destNum <= 2 ? 0 : destNum - 2);
    }
    
    /**
     * 移除指定途经点
     * 
     * @param index
     *            为0代表第一个途经点，1代表第二个途经点，依次类推（注意：index为0不代表起点位置）
     * @return true为移除成功，false为移除失败
     */
    public boolean removeWayPoint(int index) {
        int destNum = this.getDestinationNum();
        // Same range check and index+1 mapping as setWayPoint; e.g. with 5 points, index 2 removes
        // slot 3 and the end shifts down from slot 4 to slot 3.
        if (index < 0 || destNum <= 2 || index > 2 || index >= destNum - 2) {
            return false;
        } else {
            this.removeDestination(index + 1);
            return true;
        }
    }
    
    /**
     * 移除所有途经点
     */
    public void removeAllWayPoint() {
        int destNum = this.getDestinationNum();
        // The count is read once because each removal of slot 1 shifts the next waypoint into it;
        // the loop runs count - 2 times, e.g. 5 points give three removals and leave the start and
        // end at slots 0 and 1.
        if (destNum > 2) {
            for (int i = 1; i < (destNum - 1); i++) {
                this.removeDestination(1);
            }
        }
    }
    
    /**
     * 是否已设置起点
     * 
     * @return true为已设置，false为未设置
     */
    public boolean hasStartPoint() {
        int destNum = this.getDestinationNum();
        // Slot 0 exists as soon as the list holds any point.
        return destNum >= 1;
    }
    
    /**
     * 路线是否已设置终点
     * 
     * @return true为已设置，false为未设置
     */
    public boolean hasDestinationPoint() {
        int destNum = this.getDestinationNum();
        // The last slot counts as the end only when it is not also slot 0, that is, with at least
        // two points.
        return destNum >= 2;
    }
	
	
	
}

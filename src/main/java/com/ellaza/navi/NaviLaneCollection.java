/*
 * Holds the lane guidance for the junction ahead: one Lane per lane, with its type, arrow
 * direction and whether to enter it, plus counts of extra lanes, traffic direction, distance to
 * the junction and whether the position is at it. The constructor builds the Lane array from
 * parallel per-lane arrays.
 */
package com.ellaza.navi;

public class NaviLaneCollection {
	
	public class Direction {
		/**
		 * Non-zero codes are distinct powers of two, each taking its own bit.
		 */
		public final static int none	= 0;
		public final static int straight= 1;
		public final static int right	= 2;
		public final static int uTurn	= 4;
		public final static int left	= 8;
	}
	
	public class LaneType {
		public final static int normal				= 0;
		public final static int leftAdditional	= 1;
		public final static int rightAdditional	= 2;
	}
	
	public class Lane {
		public int type;
		public int direction;
		public boolean shouldEnter;
		
		/**
		 * Lane is an inner class, so each one is tied to the collection that creates it.
		 */
		protected Lane( int type, int dir, boolean should) {
			this.type 			= type;
			this.direction 		= dir;
			this.shouldEnter 	= should;
		}
	}

	
	public Lane[] lanes;
	public int leftAdditionLaneNumber;
	public int rightAdditionLaneNumber;
	public int trafficDirection;
	public int distanceToJunction;	// the distance between current position and current junction
	public boolean isAtManeuver;	// true if current position is at the current junction
	
	/**
	 * The three per-lane arrays are read at the same index. Their length comes from pLaneType, so
	 * pLaneDir and bShouldEnter must be at least that long or an ArrayIndexOutOfBoundsException is
	 * thrown. An empty pLaneType gives an empty lanes array.
	 */
	protected NaviLaneCollection( int[] pLaneType,int[] pLaneDir,boolean[] bShouldEnter, int nLeftAdditionLaneNum,
			   int nRightAdditionLaneNum, int nTrafficDir, int nDistanceToJunction, 
			   boolean bIsAtManeuver) {
		lanes = new Lane[pLaneType.length];
		for ( int i=0; i<pLaneType.length; ++i) {
			lanes[ i] = new Lane( pLaneType[ i], pLaneDir[ i], bShouldEnter[ i]);
		}
		
		leftAdditionLaneNumber			= nLeftAdditionLaneNum;
		rightAdditionLaneNumber			= nRightAdditionLaneNum;
		trafficDirection				= nTrafficDir;
		distanceToJunction				= nDistanceToJunction;
		isAtManeuver					= bIsAtManeuver;
	}
};

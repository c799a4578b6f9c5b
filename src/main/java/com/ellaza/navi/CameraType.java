/*
 * Integer codes for camera and road-sign types. Codes 1 to 12 are camera kinds, and cameraMax = 50
 * bounds that range. Codes 51 to 53 are other roadside points. Codes from 100 upward are traffic
 * signs, and max = 148 is one past the last sign code. CameraSystem.setFilter returns without
 * doing anything when given a type array longer than max entries.
 */
package com.ellaza.navi;

public class CameraType {
	public static final int none = 0;            //Null
    public static final int speed = 1;           //Speed measure 
    public static final int light = 2;            //red-light camera
    public static final int roadCondition = 3;    //Road condition camera
    public static final int radar = 4;            //radar
    public static final int onewayStreet = 5;     //One way street
    public static final int bicycle = 6;          //Dedicated way for bicycle
    public static final int highSpeed = 7;        //High speed monitor
    public static final int bus = 8;              //Dedicated way for bus
    public static final int turnForbidden = 9;    //Turn forbidden area
    public static final int mobile = 10;          //Mobile camera
    public static final int redLight = 11;        //Red Light fined camera
    public static final int monitor = 12;         //Key monitor camera
	/**
	 * No constant here uses 13 to 49, so camera codes all fall below this bound.
	 */
	public static final int cameraMax = 50;       //Top range of camera
	/**
	 * These non-camera points share the camera code space, sitting just above cameraMax.
	 */
	public static final int serviceArea = 51;    //Service Area
	public static final int toll = 52;           //Toll
	public static final int tunnel = 53;         //tunnel
   	
	/**
	 * Traffic-sign codes start here and run consecutively up to 147 with no gaps.
	 */
	public static final int trfcSign = 100;
    public static final int sharpLeftCurve= 101;
    public static final int sharpRightCurve = 102;
    public static final int reverseCurve = 103;
    public static final int windingRoad = 104;
    public static final int steepAscent = 105;
    public static final int steepDecent = 106;
    /**
     * Left and right variants are not ordered the same way across pairs: narrowing from the right
     * comes before from the left, and embankment on the right also precedes left. Compare by
     * constant, not by an assumed order.
     */
    public static final int roadNarrowsFromBothSides = 107;
    public static final int roadNarrowsFromTheRight = 108;
    public static final int roadNarrowsFromTheLeft = 109;
    public static final int narrowBridge = 110;
    public static final int twowayTraffic = 111;
    public static final int childrenCrossing = 112;
    public static final int cattleCrossing = 113;
    public static final int fallingRocksOnTheLeft = 114;
    public static final int fallingRocksOnTheRight = 115;
    public static final int crosswinds = 116;
    public static final int slipperyRoad = 117;
    public static final int hillsOnTheLeft = 118;
    public static final int hillsOnTheRight = 119;
    public static final int embankmentOnTheRight = 120;
    public static final int embankmentOnTheLeft = 121;
    public static final int village = 122;
    public static final int humpbackBridge = 123;
    public static final int unevenRoadSurface = 124;
    public static final int roadFloods = 125;
    public static final int guardedRailroadCrossing = 126;
    public static final int unguardedRailroadCrossing = 127;
    public static final int highAccidentArea = 128;
    public static final int passLeftOrRightOfObstacle = 129;
    public static final int passLeftOfObstacle = 130;
    public static final int passRightOfObstacle = 131;
    public static final int dangerAhead = 132;
    public static final int noOvertaking = 133;
    public static final int overtakingAllowed = 134;
    public static final int audibleWarning = 135;
    public static final int continuousDecent = 136;
    public static final int textWarning = 137;
    public static final int confluenceFromLeft = 138;
    public static final int confluenceFromRight = 139;
    public static final int stopToGiveWay = 140;
    public static final int joinToGiveWay = 141;
    public static final int decelerationToGiveWay = 142;
    public static final int tunnelToLight = 143;
    public static final int tideRoad = 144;
    public static final int convexRoad = 145;
    public static final int hollowRoad = 146;
    public static final int reverseCurveRight = 147;
    /**
     * One past reverseCurveRight. CameraSystem.setFilter accepts a type array of 148 entries but
     * ignores one of 149.
     */
    public static final int max = 148;

}

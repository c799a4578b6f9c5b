package com.ellaza.navi;

public class CameraSystem {
	public static final int MAX_USER_CAMERA_NUMBER = 99; //Max number of user camera 
	private static final String TAG = "[CameraSystem]"; 
	public static void setFilterMode(int mode) {
		nativeSetFilterMode(mode);
	}
	/**
	 * Arrays longer than CameraType.max (148) are ignored silently, leaving the previous filter in
	 * place. A null array is passed through to native.
	 */
	public static void setFilter(int[] cameraTypes, boolean include) {
		if (cameraTypes != null && cameraTypes.length > CameraType.max) {
			return;
		}
		nativeSetFilter(cameraTypes, include);
	}
	public static void enableVoice(boolean enabled) {
		nativeEnableVoice(enabled);
	}
	public static CameraData[] getCameras() {
		return nativeGetCameras();
	}
	
	/**
	 * Get camera number. Should use together with getUserCamera()
	 *
	 */
    public static int getUserCameraNum() {
    	return nativeGetUserCameraNum();
    }
    /**
     * Get a single user camera by index
     * @param index The index of the camera
     * @return The camera info of the camera.
     * null If data fetching not successful
     */
    public static UserCameraData getUserCamera(int index) {
    	// Returns null unless exactly one camera comes back, for example when the index is out of
    	// range.
    	UserCameraData[] res = nativeGetUserCamera(index, 1);
    	if (res.length == 1) {
    		return res[0];
    	} else {
    		return null;
    	}
    }
    
    /**
     * Get all the user cameras according to start index and number
     * @param start The start index. 
     * @param num The number of user cameras. This value should not be bigger than MAX_USER_CAMERA_NUMBER		
     * @return Camera Array
     */
    public static UserCameraData[] getUserCameras(int start, int num) {
    	return nativeGetUserCamera(start, num);
    }
    /**
     * Add a user camera
     * @param camera This camera should be fulfilled userData Except id
     */
    public static int addUserCamera(UserCameraData camera) {
    	// A null camera returns userCameraInvalidIndex (2) without calling native. A camera with a
    	// null position throws NullPointerException.
    	if (camera != null) {
    		return nativeAddUserCamera(camera.position.x, camera.position.y, camera.type, camera.speedLimit, camera.name, camera.userData);
    	} else {
    		return ErrorCode.userCameraInvalidIndex;
    	}
    }
    
    /**
     * Remove a camera based on its index
     * @param index The index of the to be removed camera.
     * @return result
     */
    public static int removeUserCamera(int index) {
    	return nativeRemoveUserCamera(index);
    }
    
    /**
     * Remove a camera based on its id
     * @param id Id of the to be removed camera.
     * @return result
     */
    public static int removeUserCameraById(int id) {
    	return nativeRemoveUserCameraById(id);
    }
    
    /**
     * Same argument order and null handling as addUserCamera, with the index of the camera to
     * overwrite added in front.
     */
    public static int replaceUserCamera(int index, UserCameraData camera) {
    	if (camera != null) {
    		return nativeReplaceUserCamera(index, camera.position.x, 
        			camera.position.y, camera.type, camera.speedLimit, camera.name, camera.userData);
    	} else {
    		return ErrorCode.userCameraInvalidIndex;
    	}
    }
    public static void saveUserCamera2File() {
    	nativeSaveUserCamera2File();
    }
    public static int getSpeedingWarningCount() {
    	return nativeGetSpeedingWarningCount();
    }
    public static void clearSpeedingWarningCount() {
    	nativeClearSpeedingWarningCount();
    }
    /**
     * Result codes for the user-camera methods. 0 means success.
     */
    public class ErrorCode {
    	public static final int noError = 0;
    	public static final int userCameraNoUserFile = 1;
    	public static final int userCameraInvalidIndex = 2;
    	public static final int userCameraGrabFailed = 3;
    	public static final int userCameraRepeat = 4;
    	public static final int userCameraInvalidId = 5;
    	public static final int userCameraInvalidPos = 6;
    	public static final int userCameraInvalidType = 7;
    }
    /**
     * Values for setFilterMode().
     */
    public class FilterMode {
        public static final int simple = 0;
        public static final int standard = 1;
        public static final int all = 2;
    }
    private static native void nativeSetFilterMode(int mode);
	private static native void nativeSetFilter(int[] cameraTypes, boolean include);
    private static native void nativeEnableVoice(boolean enabled); 
    private static native CameraData[] nativeGetCameras();
    private static native int nativeGetUserCameraNum();
    private static native UserCameraData[] nativeGetUserCamera(int start, int num);
    private static native int nativeAddUserCamera(int x, int y, int type, short speedLimit, String name, String userData);
    private static native int nativeRemoveUserCamera(int index);
    private static native int nativeRemoveUserCameraById(int id);
    private static native int nativeReplaceUserCamera(int index, int x, int y, int type, short speedLimit, String name, String userData);
    private static native void nativeSaveUserCamera2File();
    private static native int nativeGetSpeedingWarningCount();
    private static native void nativeClearSpeedingWarningCount();
}

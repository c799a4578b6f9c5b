/*
 * Static front for the engine's text-to-speech voice roles and for the delays before and after
 * each spoken prompt. Every method forwards directly to a native call with no state kept on the
 * Java side.
 */
package com.ellaza.mapdal;

/**
 * Static access to the engine's TTS roles and play delays.
 */
public class TTSManager {

	private static final String TAG = "[TTSManager]";

	private static native TTSRoleDescription[] nativeEnumRoles();
	private static native TTSRoleDescription nativeGetRole();
	private static native void nativeSetRole(int id);
	private static native void nativeResetRole();
	private static native void nativeSetDelayedDurationBeforePlay(long duration);
	private static native void nativeSetDelayedDurationAfterPlay(long duration);

	public static TTSRoleDescription[] enumTTSRoles() {
		return nativeEnumRoles();
	}

	public static TTSRoleDescription getRole() {
		return nativeGetRole();
	}

	public static void setRole(TTSRoleDescription role) {
		// Only the role's id reaches the engine; its name is not sent, and a null role throws
		// here.
		nativeSetRole(role.id);
	}

	public static void resetRole() {
		nativeResetRole();
	}

	/**
	 * The duration is passed to the engine unchanged, with no conversion on the Java side.
	 */
	public static void setDelayedDurationBeforePlayTTS(long duration) {
		nativeSetDelayedDurationBeforePlay(duration);
	}

	public static void setDelayedDurationAfterPlayTTS(long duration) {
		nativeSetDelayedDurationAfterPlay(duration);
	}
}

// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
package com.ellaza.navi;


import com.ellaza.mapdal.TTSManager;
import com.ellaza.mapdal.TTSRoleDescription;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TTSManager.class)
public class ShadowTTSManager {
	private static final String[] ROLES = { "Female", "Male", "Child" };

	@Implementation
	protected static TTSRoleDescription[] nativeEnumRoles() {
		TTSRoleDescription[] roles = new TTSRoleDescription[ROLES.length];
		for (int i = 0; i < roles.length; i++) {
			roles[i] = new TTSRoleDescription(i, ROLES[i]);
		}
		return roles;
	}

	@Implementation
	protected static TTSRoleDescription nativeGetRole() {
		int role = Engine.sRole;
		return new TTSRoleDescription(role, ROLES[role]);
	}

	@Implementation
	protected static void nativeSetRole(int id) {
		if (id >= 0 && id < ROLES.length) {
			Engine.sRole = id;
		}
	}

	@Implementation
	protected static void nativeResetRole() {
		Engine.sRole = 0;
	}

	@Implementation
	protected static void nativeSetDelayedDurationBeforePlay(long duration) {
		Engine.sDelayBefore = duration;
	}

	@Implementation
	protected static void nativeSetDelayedDurationAfterPlay(long duration) {
		Engine.sDelayAfter = duration;
	}
}

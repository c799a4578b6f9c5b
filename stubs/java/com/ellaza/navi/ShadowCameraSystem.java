// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
// User cameras are kept in usercamera.txt in the data folder.
package com.ellaza.navi;

import android.graphics.Point;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@Implements(CameraSystem.class)
public class ShadowCameraSystem {

	private static final String FILE = "usercamera.txt";

	private static boolean validType(int type) {
		return (type > CameraType.none && type < CameraType.cameraMax)
				|| (type >= CameraType.serviceArea && type <= CameraType.tunnel)
				|| (type >= CameraType.trfcSign && type < CameraType.max);
	}

	private static int check(int x, int y, int type, int except) {
		if (!validType(type)) {
			return CameraSystem.ErrorCode.userCameraInvalidType;
		}
		for (int i = 0; i < Engine.sUserCameras.size(); i++) {
			UserCameraData c = Engine.sUserCameras.get(i);
			if (i != except && c.type == type && c.position.x == x && c.position.y == y) {
				return CameraSystem.ErrorCode.userCameraRepeat;
			}
		}
		return CameraSystem.ErrorCode.noError;
	}

	private static UserCameraData copy(UserCameraData c) {
		UserCameraData d = new UserCameraData(new Point(c.position), c.type, c.speedLimit, c.name, c.userData);
		d.id = c.id;
		return d;
	}

	private static boolean passesFilter(int type) {
		int mode = Engine.sCameraFilterMode;
		if ((mode == CameraSystem.FilterMode.simple && type != CameraType.speed)
				|| (mode == CameraSystem.FilterMode.standard && type >= CameraType.cameraMax)) {
			return false;
		}
		if (Engine.sCameraFilter != null) {
			boolean listed = false;
			for (int t : Engine.sCameraFilter) {
				listed |= t == type;
			}
			return listed == Engine.sCameraFilterInclude;
		}
		return true;
	}

	/** Loads the saved user cameras of the data folder (at session start). */
	static void load() {
		Engine.sUserCameras.clear();
		File f = new File(Engine.sDataFolder, FILE);
		if (!f.exists()) {
			return;
		}
		try {
			for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				String[] p = line.split(" ", -1);
				UserCameraData c = new UserCameraData(new Point(Integer.parseInt(p[2]), Integer.parseInt(p[3])),
						Integer.parseInt(p[1]), Short.parseShort(p[4]), text(p[5]), text(p[6]));
				c.id = Integer.parseInt(p[0]);
				Engine.sNextCameraId = Math.max(Engine.sNextCameraId, c.id + 1);
				Engine.sUserCameras.add(c);
			}
		} catch (IOException | RuntimeException e) {
			Engine.sUserCameras.clear();
		}
	}

	/** A step of the car from along metres: cameras passed, and cameras ahead spoken. */
	static void onStep(Engine.Route r, double from) {
		if (!Engine.moduleOn(NaviSession.Module.cameraWarning)) {
			return;
		}
		for (UserCameraData c : Engine.sUserCameras) {
			double[] proj = Engine.project(r, c.position);
			if (proj[0] > Engine.NEAR_ROUTE) {
				continue;
			}
			if (proj[1] > from && proj[1] <= Engine.sTravelled) {
				if (c.speedLimit > 0) {
					ShadowSpeedingReporter.newLimit(c.speedLimit);
					if (Engine.sCarSpeed > c.speedLimit) {
						Engine.sSpeedingWarnings++;
					}
				}
			} else if (proj[1] > Engine.sTravelled && proj[1] - Engine.sTravelled <= Engine.JUNCTION_ZONE
					&& passesFilter(c.type) && Engine.sCameraVoice && !Engine.sNaviPaused && !Engine.sSpokenCameras.contains(c.id)) {
				Engine.sSpokenCameras.add(c.id);
				Engine.speak(c.speedLimit > 0 ? "Camera ahead, limit " + c.speedLimit : "Camera ahead");
			}
		}
	}

	@Implementation
	protected static void nativeSetFilterMode(int mode) {
		Engine.sCameraFilterMode = mode;
	}

	@Implementation
	protected static void nativeSetFilter(int[] cameraTypes, boolean include) {
		Engine.sCameraFilter = cameraTypes == null ? null : cameraTypes.clone();
		Engine.sCameraFilterInclude = include;
	}

	@Implementation
	protected static void nativeEnableVoice(boolean enabled) {
		Engine.sCameraVoice = enabled;
	}

	/** Cameras within 1000 m ahead on the route, nearest first, after the filter. */
	@Implementation
	protected static CameraData[] nativeGetCameras() {
		List<CameraData> list = new ArrayList<CameraData>();
		Engine.Route r = Engine.sCurrent;
		if (r != null && Engine.moduleOn(NaviSession.Module.cameraWarning)) {
			for (UserCameraData c : Engine.sUserCameras) {
				double[] proj = Engine.project(r, c.position);
				double ahead = proj[1] - Engine.sTravelled;
				if (proj[0] <= Engine.NEAR_ROUTE && ahead > 0 && ahead <= Engine.CAMERA_AHEAD && passesFilter(c.type)) {
					list.add(new CameraData(c.type, new Point(c.position), c.speedLimit, (int) Math.round(ahead)));
				}
			}
			list.sort((a, b) -> a.distance - b.distance);
		}
		return list.toArray(new CameraData[list.size()]);
	}

	@Implementation
	protected static int nativeGetUserCameraNum() {
		return Engine.sUserCameras.size();
	}

	@Implementation
	protected static UserCameraData[] nativeGetUserCamera(int start, int num) {
		List<UserCameraData> cameras = Engine.slice(Engine.sUserCameras, start, num);
		UserCameraData[] copies = new UserCameraData[cameras.size()];
		for (int i = 0; i < copies.length; i++) {
			copies[i] = copy(cameras.get(i));
		}
		return copies;
	}

	@Implementation
	protected static int nativeAddUserCamera(int x, int y, int type, short speedLimit, String name, String userData) {
		if (Engine.sUserCameras.size() >= CameraSystem.MAX_USER_CAMERA_NUMBER) {
			return CameraSystem.ErrorCode.userCameraInvalidIndex;
		}
		int code = check(x, y, type, -1);
		if (code == CameraSystem.ErrorCode.noError) {
			UserCameraData c = new UserCameraData(new Point(x, y), type, speedLimit, name, userData);
			c.id = Engine.sNextCameraId++;
			Engine.sUserCameras.add(c);
		}
		return code;
	}

	@Implementation
	protected static int nativeRemoveUserCamera(int index) {
		if (index < 0 || index >= Engine.sUserCameras.size()) {
			return CameraSystem.ErrorCode.userCameraInvalidIndex;
		}
		Engine.sUserCameras.remove(index);
		return CameraSystem.ErrorCode.noError;
	}

	@Implementation
	protected static int nativeRemoveUserCameraById(int id) {
		for (int i = 0; i < Engine.sUserCameras.size(); i++) {
			if (Engine.sUserCameras.get(i).id == id) {
				Engine.sUserCameras.remove(i);
				return CameraSystem.ErrorCode.noError;
			}
		}
		return CameraSystem.ErrorCode.userCameraInvalidId;
	}

	@Implementation
	protected static int nativeReplaceUserCamera(int index, int x, int y, int type, short speedLimit, String name,
			String userData) {
		if (index < 0 || index >= Engine.sUserCameras.size()) {
			return CameraSystem.ErrorCode.userCameraInvalidIndex;
		}
		int code = check(x, y, type, index);
		if (code == CameraSystem.ErrorCode.noError) {
			UserCameraData c = new UserCameraData(new Point(x, y), type, speedLimit, name, userData);
			c.id = Engine.sUserCameras.get(index).id;
			Engine.sUserCameras.set(index, c);
		}
		return code;
	}

	/** A text as a saved field: URL-encoded, or % (which encoding never gives alone) for null. */
	private static String field(String text) throws IOException {
		return text == null ? "%" : URLEncoder.encode(text, "UTF-8");
	}

	private static String text(String field) throws IOException {
		return field.equals("%") ? null : URLDecoder.decode(field, "UTF-8");
	}

	/** One camera a line: id type x y speedLimit name userData. */
	@Implementation
	protected static void nativeSaveUserCamera2File() {
		try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(Engine.sDataFolder, FILE)),
				StandardCharsets.UTF_8)) {
			for (UserCameraData c : Engine.sUserCameras) {
				w.write(c.id + " " + c.type + " " + c.position.x + " " + c.position.y + " " + c.speedLimit + " "
						+ field(c.name) + " " + field(c.userData) + "\n");
			}
		} catch (IOException e) {
			// Nothing is saved when the data folder cannot be written.
		}
	}

	@Implementation
	protected static int nativeGetSpeedingWarningCount() {
		return Engine.sSpeedingWarnings;
	}

	@Implementation
	protected static void nativeClearSpeedingWarningCount() {
		Engine.sSpeedingWarnings = 0;
	}
}

/*
 * Carries the settings for a navigation session in public fields. The no-argument constructor lets
 * native code fill its defaults and then overrides the three font sizes and the GPS debug flag.
 * The full constructor takes 17 values but not enableOnlineJunctionView or useNaviCoreGPS, so both
 * stay false. The private set method writes 14 fields, including enableOnlineJunctionView, and
 * leaves the font sizes, useNaviCoreGPS and debugGPSMode as they are.
 */
package com.ellaza.navi;

public class NaviSessionParams { 
	
	public int modules;							// 基础模块参数。
	
	public boolean autoTakeRoute;	// 是否直接开始装载GPS数据并计算路径
	public boolean autoReroute;		// 是否自动进行重新算路操作。
	public boolean autoRemoveRoute;	// 是否自动进行边走边删操作。
	public boolean allowManualStartMode;
	public boolean allowTunnelGpsPredicting;// 进入隧道是否启用隧道内定位预测
	public boolean allowObdGpsPredicting;	// 是否启用OBD定位预测
	
	public int expandViewWidth;	// 展开图宽度
	public int expandViewHeight;// 展开图高度
	
	public int expandViewSmallFontSize;  // （展开图）字号：小
	public int expandViewBigFontSize;	// （展开图）字号：大
	public int expandViewSuperDigitFont;// （展开图）字号：超大
	
	public boolean enableOnlineJunctionView;	// 是否启用在线实景图。
	public boolean voiceFeedback;		// 是否播放用户语音指令反馈声
	public boolean needGpsVoiceFeedback;// 是否播放GPS状态播报信息
	/**
	 * Set by neither Java constructor, so it stays false unless nativeSetDefault writes it.
	 */
	public boolean useNaviCoreGPS;		// 是否启用内置GPS引擎

	/**
	 * Always false after the no-argument constructor, whatever the native defaults hold.
	 */
	public boolean debugGPSMode;
	public boolean enableEtaLog;		// 打开/关闭生成ETA LOG
	public boolean needNavInfoId;
	
	/**
	 * Receives this object and writes its default values into the fields directly.
	 */
	private static native void nativeSetDefault( NaviSessionParams sessionParams);
	
	public NaviSessionParams(int modules,
			boolean autoTakeRoute, boolean autoReroute,
			boolean autoRemoveRoute, boolean allowManualStartMode,
			boolean allowTunnelGpsPredicting,
			boolean allowObdGpsPredicting,
			int expandViewWidth, int expandViewHeight,
			int expandViewSmallFontSize, int expandViewBigFontSize,
			int expandViewSuperDigitFont,
			boolean voiceFeedback, boolean needGpsVoiceFeedback,
			boolean debugGPSMode,boolean enableEtaLog,boolean needNavInfoId) {
		this.modules = modules;
		this.autoTakeRoute = autoTakeRoute;
		this.autoReroute = autoReroute;
		this.autoRemoveRoute = autoRemoveRoute;
		this.allowManualStartMode = allowManualStartMode;
		this.allowTunnelGpsPredicting = allowTunnelGpsPredicting;
		this.allowObdGpsPredicting = allowObdGpsPredicting;
		this.expandViewWidth = expandViewWidth;
		this.expandViewHeight = expandViewHeight;
		this.expandViewSmallFontSize = expandViewSmallFontSize;
		this.expandViewBigFontSize = expandViewBigFontSize;
		this.expandViewSuperDigitFont = expandViewSuperDigitFont;
		this.voiceFeedback = voiceFeedback;
		this.needGpsVoiceFeedback = needGpsVoiceFeedback;
		this.debugGPSMode = debugGPSMode;
		this.enableEtaLog = enableEtaLog;
		this.needNavInfoId = needNavInfoId;
		
	}
	
	/**
	 * Covers the same ground as the full constructor, minus the three font sizes and debugGPSMode,
	 * plus enableOnlineJunctionView.
	 */
	private void set(int modules,
			boolean autoTakeRoute, boolean autoReroute,
			boolean autoRemoveRoute, boolean allowManualStartMode,
			boolean allowTunnelGpsPredicting,
			boolean allowObdGpsPredicting,
			int expandViewWidth, int expandViewHeight,
			boolean voiceFeedback, boolean needGpsVoiceFeedback,boolean enableEtaLog,boolean needNavInfoId,boolean enableOnlineJunctionView) {
		this.modules = modules;
		this.autoTakeRoute = autoTakeRoute;
		this.autoReroute = autoReroute;
		this.autoRemoveRoute = autoRemoveRoute;
		this.allowManualStartMode = allowManualStartMode;
		this.allowTunnelGpsPredicting = allowTunnelGpsPredicting;
		this.allowObdGpsPredicting = allowObdGpsPredicting;
		this.expandViewWidth = expandViewWidth;
		this.expandViewHeight = expandViewHeight;
		this.voiceFeedback = voiceFeedback;
		this.needGpsVoiceFeedback = needGpsVoiceFeedback;
		this.enableEtaLog = enableEtaLog;
		this.needNavInfoId = needNavInfoId;
		this.enableOnlineJunctionView = enableOnlineJunctionView;
	}
	
	public NaviSessionParams() {
		// Must run first: the assignments below overwrite whatever the native defaults put in
		// these four fields. Moving them above this call would let the native values win.
		nativeSetDefault(this);
		expandViewSmallFontSize = 22;
		expandViewBigFontSize = 30;
		expandViewSuperDigitFont = 32;
		this.debugGPSMode = false;
	}
	
	@Override
	public String toString() {
		// Produces one line in the form NaviSessionParams [modules=..., autoTakeRoute=..., ...]
		// for logging.
		StringBuilder builder = new StringBuilder();
		builder.append("NaviSessionParams [modules=").append(modules)
				.append(", autoTakeRoute=").append(autoTakeRoute)
				.append(", autoReroute=").append(autoReroute)
				.append(", autoRemoveRoute=").append(autoRemoveRoute)
				.append(", allowManualStartMode=").append(allowManualStartMode)
				.append(", allowTunnelGpsPredicting=")
				.append(allowTunnelGpsPredicting)
				.append(", allowObdGpsPredicting=")
				.append(allowObdGpsPredicting)
				.append(", expandViewWidth=").append(expandViewWidth)
				.append(", expandViewHeight=").append(expandViewHeight)
				.append(", expandViewSmallFontSize=")
				.append(expandViewSmallFontSize)
				.append(", expandViewBigFontSize=")
				.append(expandViewBigFontSize)
				.append(", expandViewSuperDigitFont=")
				.append(expandViewSuperDigitFont)
				.append(", enableOnlineJunctionView=").append(enableOnlineJunctionView).append(", voiceFeedback=")
				.append(voiceFeedback).append(", needGpsVoiceFeedback=")
				.append(needGpsVoiceFeedback).append(", useNaviCoreGPS=").append(useNaviCoreGPS)
				.append(", debugGPSMode=").append(debugGPSMode)
				.append(", needNavInfoId=").append(needNavInfoId).append("]");
		return builder.toString();
	}
		
}

/*
 * Carries TMC reroute settings into NaviSession.setTmcOptions and back out of getTmcOptions;
 * GuidanceTest sets intervals of 60 and 120 and reads them back unchanged.
 */
package com.ellaza.navi;

public class TmcOptions {
	public boolean enableTmcReroute;
	public int rerouteCheckInterval;
	public int routeColorUpdateInterval;

	public TmcOptions(boolean enableTmcReroute, int rerouteCheckInterval,
			int routeColorUpdateInterval) {
		this.enableTmcReroute = enableTmcReroute;
		this.rerouteCheckInterval = rerouteCheckInterval;
		this.routeColorUpdateInterval = routeColorUpdateInterval;
	}
}

/*
 * Process-wide static flag; volatile, so a change on one thread is seen by the others.
 */
package com.solvalio.notes.settings;

/**
 * Script settings; popups are allowed unless turned off.
 */
public class JavaScriptSettings {
	private static volatile boolean allowPopups = true;

	public static boolean isAllowPopups() {
		return allowPopups;
	}

	public static void setAllowPopups(boolean allow) {
		allowPopups = allow;
	}
}

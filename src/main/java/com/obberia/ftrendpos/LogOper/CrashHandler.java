/*
 * Eager singleton: the one instance is created when the class loads, the constructor is private,
 * and getInstance always returns that instance.
 */
package com.obberia.ftrendpos.LogOper;

/**
 * The order helper's crash log (ObberiaCrashLog/ on the SD card, which LogHandler uploads) under the app's name.
 */
public class CrashHandler extends sytadex.common.orderhelper.CrashHandler {

	private static CrashHandler INSTANCE = new CrashHandler();

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}
}

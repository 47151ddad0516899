/*
 * Logs verbose messages under LogTag.tag as read at each call; a null message is logged as the
 * text null.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import android.util.Log;

public class Logcat {

	public static void v(String msg) {
		Log.v(LogTag.tag, String.valueOf(msg));
	}
}

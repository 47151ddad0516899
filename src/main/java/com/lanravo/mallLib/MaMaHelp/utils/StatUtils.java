/*
 * sendStat passes an id and value to Tools.collectStringData; pageName is one static field shared
 * by every caller.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import android.content.Context;

public class StatUtils {

	public static String pageName;

	public static void sendStat(Context c, String id, String value) {
		Tools.collectStringData(c, id, value);
	}
}

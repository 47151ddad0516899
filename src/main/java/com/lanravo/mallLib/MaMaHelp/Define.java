/*
 * The server host comes from the mall.server system property, falling back to a built-in default;
 * mall_host copies it once at class load.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.os.Environment;

public class Define {

	public static String host = System.getProperty("mall.server", "http://127.0.0.1:8089");
	public static String mall_host = host;
	public static boolean RELEASE = true;
	public static String msgfileName = Environment.getExternalStorageDirectory() + "/lamall/msg";

	public static String getMarket() {
		return "lamall";
	}
}

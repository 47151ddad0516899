/*
 * Copies of Define.host and ApiConfig.imageDir, taken once when this class loads.
 */
package com.lanravo.mallLib.MaMaHelp;

public class AppConstants {

	public static String apiHost = Define.host;
	public static String imageDir = ApiConfig.imageDir;
}

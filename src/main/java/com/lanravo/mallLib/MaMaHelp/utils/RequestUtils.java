/*
 * Gives HttpUtils callers HttpRequest's key as a static signKey.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

public class RequestUtils extends HttpUtils {

	/**
	 * Read once when the class loads; later reassigning myKey leaves this unchanged.
	 */
	public static String signKey = HttpRequest.myKey;
}

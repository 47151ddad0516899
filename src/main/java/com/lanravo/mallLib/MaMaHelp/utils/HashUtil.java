/*
 * Returns MD5.md5 of the given string.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

public class HashUtil {

	public static String digest(String s) {
		return MD5.md5(s);
	}
}

/*
 * Signs a string as its lowercase hex MD5, or an empty string when hashing fails.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

public class SignUtils {

	public static String sign(String s) {
		return MD5.md5(s);
	}
}

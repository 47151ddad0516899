/*
 * Returns the QQ app id held by AppKeys.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

public class Constant {

	public static String getQQAppID() {
		return AppKeys.getQQAppId();
	}
}

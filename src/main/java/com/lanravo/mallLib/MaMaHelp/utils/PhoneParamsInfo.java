/*
 * Forwards to Tools: one call starts an endless spin on a view, the other reports whether the
 * active network is connected.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import java.net.SocketException;

import android.content.Context;
import android.view.View;

public class PhoneParamsInfo {

	public static void setImageButtonAnimation(Context c, View v) {
		Tools.startLoading(c, v);
	}

	public static boolean isNetworkAvailable(Context c) throws SocketException {
		return Tools.isNetworkAvailable(c);
	}
}

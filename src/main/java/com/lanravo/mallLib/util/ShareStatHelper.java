/*
 * Sends a MobclickAgent "share" event whose value is the channel number as text, e.g. channel 2
 * records "2".
 */
package com.lanravo.mallLib.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class ShareStatHelper {

	public static void recordShare(Context c, int channel) {
		MobclickAgent.onEvent(c, "share", String.valueOf(channel));
	}
}

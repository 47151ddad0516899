/*
 * Adds makeText_3, which forwards to the resource-id form of ToastUtil.makeText, to the inherited
 * helpers.
 */
package com.lanravo.mallLib.utils;

import android.content.Context;

import com.lanravo.mallLib.util.ToastUtil;

public class Toast extends ToastUtil {

	public static android.widget.Toast makeText_3(Context c, int resId, int duration) {
		return makeText(c, resId, duration);
	}
}

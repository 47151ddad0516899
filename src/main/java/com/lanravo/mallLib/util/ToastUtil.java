/*
 * Thin wrappers over Toast.makeText: the text and resource-id forms pass straight through, and
 * makeToast and createToast are further names for the text form; none of them shows the toast.
 */
package com.lanravo.mallLib.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static Toast makeText(Context c, CharSequence text, int duration) {
		return Toast.makeText(c, text, duration);
	}

	public static Toast makeText(Context c, int resId, int duration) {
		return Toast.makeText(c, resId, duration);
	}

	public static Toast makeToast(Context c, CharSequence text, int duration) {
		return makeText(c, text, duration);
	}

	public static Toast createToast(Context c, CharSequence text, int duration) {
		return makeText(c, text, duration);
	}
}

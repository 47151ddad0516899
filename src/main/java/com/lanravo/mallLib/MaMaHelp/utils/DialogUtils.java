/*
 * Both methods create the same loading dialog through LoadingDialog with the given message.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import android.app.Dialog;
import android.content.Context;

public class DialogUtils {

	public static Dialog createLoadingDialog(Context c, String msg) {
		return LoadingDialog.createLoadingDialog(c, msg);
	}

	public static Dialog create(Context c, String msg) {
		return LoadingDialog.createLoadingDialog(c, msg);
	}
}

package com.lanravo.mallLib.MaMaHelp.utils;

import android.app.Dialog;
import android.content.Context;

public class DialogUtils extends LoadingDialog {

	public static Dialog create(Context c, String msg) {
		return createLoadingDialog(c, msg);
	}
}

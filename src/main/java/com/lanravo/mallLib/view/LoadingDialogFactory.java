/*
 * Creates a loading dialog showing msg through LoadingDialog.createLoadingDialog.
 */
package com.lanravo.mallLib.view;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialogFactory {

	public static Dialog create(Context c, String msg) {
		return LoadingDialog.createLoadingDialog(c, msg);
	}
}

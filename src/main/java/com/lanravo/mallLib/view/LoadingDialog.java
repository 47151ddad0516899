/*
 * Makes the base loading dialog available in this package under the same name.
 */
package com.lanravo.mallLib.view;

import android.content.Context;

public class LoadingDialog extends com.lanravo.mallLib.MaMaHelp.utils.LoadingDialog {

	public LoadingDialog(Context c, int theme) {
		super(c, theme);
	}
}

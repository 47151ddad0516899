package com.lanravo.mallLib.MaMaHelp.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog {

	private static Dialog dialog;

	public static Dialog createLoadingDialog(Context c) {
		return createLoadingDialog(c, "加载中...");
	}

	public static Dialog createLoadingDialog(Context c, String msg) {
		Dialog d = new Dialog(c);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(c);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(40, 30, 40, 30);
		layout.addView(new ProgressBar(c));
		TextView text = new TextView(c);
		text.setText(msg);
		text.setPadding(20, 0, 0, 0);
		layout.addView(text);
		d.setContentView(layout);
		d.setCanceledOnTouchOutside(false);
		return d;
	}

	public static void showDialog(Context c, String msg) {
		cancelDialog();
		dialog = createLoadingDialog(c, msg);
		dialog.show();
	}

	public static void cancelDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}

/*
 * Builds a progress dialog with no title bar whose only text is the message, and keeps one shared
 * instance for the static show and cancel calls. showDialog first clears whatever the static field
 * holds, then creates, stores and shows a new dialog, so at most one is tracked at a time.
 * cancelDialog dismisses it only if it is showing, and always clears the field.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with a line of text; the title set on it is that text. */
public class LoadingDialog extends Dialog {

	private static Dialog dialog;
	private final TextView text;

	public LoadingDialog(Context c, int theme) {
		super(c, theme);
		// Window features must be requested before setContentView, so this call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(c);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(40, 30, 40, 30);
		layout.addView(new ProgressBar(c));
		text = new TextView(c);
		text.setPadding(20, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void setTitle(CharSequence title) {
		text.setText(title);
	}

	public static Dialog createLoadingDialog(Context c) {
		return createLoadingDialog(c, "加载中...");
	}

	public static Dialog createLoadingDialog(Context c, String msg) {
		LoadingDialog d = new LoadingDialog(c, 0);
		d.setTitle(msg);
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

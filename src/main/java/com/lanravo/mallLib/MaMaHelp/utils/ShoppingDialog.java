/*
 * Builds the dialog from its layout and inserts the caller's WheelView into flWheel. Both buttons
 * are routed to onClick, which hands them to the caller's listener.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanravo.MaMaMall.R;
import com.lanravo.view.wheelview.WheelView;

/**
 * Quantity picker: a number wheel with OK and cancel, and an optional purchase-limit note.
 */
public class ShoppingDialog extends Dialog implements View.OnClickListener {

	public interface OnClickListener {
		void onOk();

		void onCancel();
	}

	private OnClickListener listener;

	public ShoppingDialog(Context context, int theme, WheelView wheel) {
		this(context, theme, wheel, null);
	}

	public ShoppingDialog(Context context, int theme, WheelView wheel, String limitInfo) {
		super(context, theme);
		// The layout must be set before findViewById. The wheel then fills flWheel's width with
		// wrapped height, and it must not already have a parent or addView throws.
		setContentView(R.layout.lmall_shopping_dialog);
		((FrameLayout) findViewById(R.id.flWheel)).addView(wheel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tvLimit = (TextView) findViewById(R.id.tvLimit);
		// Null or empty text hides the note entirely.
		if (TextUtils.isEmpty(limitInfo)) {
			tvLimit.setVisibility(View.GONE);
		} else {
			tvLimit.setText(limitInfo);
		}
		findViewById(R.id.btnOk).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener, either button just closes the dialog. With one, the dialog stays open
		// and the listener must dismiss it. Any view other than OK counts as cancel.
		if (listener == null) {
			dismiss();
		} else if (v.getId() == R.id.btnOk) {
			listener.onOk();
		} else {
			listener.onCancel();
		}
	}
}

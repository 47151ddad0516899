/*
 * Dialog with one view per payment type; a click closes it and reports that view's mode value and
 * label.
 */
package com.lanravo.MaMaMall.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanravo.MaMaMall.R;

import java.util.List;

/**
 * Bottom dialog listing Alipay, WeChat Pay and UnionPay, without the types the order cannot use.
 */
public class ChoicePayWindow extends Dialog implements View.OnClickListener {

	/**
	 * Paired by index with PAY_IDS: the mode at index i becomes the tag of the view at the same
	 * index.
	 */
	private static final String[] PAY_MODES = { "alipay_sdk", "wechat_sdk", "upmp_sdk" };
	private static final int[] PAY_IDS = { R.id.pay_alipay, R.id.pay_wechat, R.id.pay_upmp };

	public interface OnClickListener {
		void onOk(String payModeValue, String payModeName);
	}

	private OnClickListener listener;

	public ChoicePayWindow(Context context, List<String> nopayment_type) {
		super(context, R.style.loading_dialog);
		setContentView(R.layout.lmall_choice_pay);
		for (int i = 0; i < PAY_IDS.length; i++) {
			View view = findViewById(PAY_IDS[i]);
			view.setTag(PAY_MODES[i]);
			view.setOnClickListener(this);
			// A mode listed in nopayment_type hides its view; a null list hides none.
			if (nopayment_type != null && nopayment_type.contains(PAY_MODES[i])) {
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets the listener despite the method's name; with no listener, a click only dismisses the
	 * dialog.
	 */
	public void OnClickListener(OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener != null) {
			// Each payment view must be a TextView, because its text is read as the mode name.
			listener.onOk((String) v.getTag(), ((TextView) v).getText().toString());
		}
	}
}

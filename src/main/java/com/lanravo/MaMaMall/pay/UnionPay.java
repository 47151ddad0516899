package com.lanravo.MaMaMall.pay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.UPPayAssistEx;

/**
 * Hands the UnionPay trade number to the payment plugin; its answer comes back through the
 * activity's onActivityResult as pay_result success, fail or cancel.
 */
public class UnionPay {

	public interface PayListener {
		void onSuccess();

		void onFailed();

		void onCanceled();
	}

	private Activity activity;
	private PayListener listener;

	public UnionPay(Activity activity) {
		this.activity = activity;
	}

	public void setPayListener(PayListener listener) {
		this.listener = listener;
	}

	public void pay(String tn) {
		if (UPPayAssistEx.startPay(activity, null, null, tn, "00") == UPPayAssistEx.PLUGIN_NOT_FOUND) {
			listener.onFailed();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null || data.getExtras() == null) {
			return;
		}
		String result = data.getExtras().getString("pay_result");
		if ("success".equalsIgnoreCase(result)) {
			listener.onSuccess();
		} else if ("fail".equalsIgnoreCase(result)) {
			listener.onFailed();
		} else if ("cancel".equalsIgnoreCase(result)) {
			listener.onCanceled();
		}
	}
}

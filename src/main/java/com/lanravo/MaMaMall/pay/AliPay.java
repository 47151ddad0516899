package com.lanravo.MaMaMall.pay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an order string with the Alipay SDK off the main thread; resultStatus 9000 is paid, anything
 * else is not.
 */
public class AliPay {

	public interface PayListener {
		void onSuccess();

		void onFailed();
	}

	private Activity activity;
	private PayListener listener;

	public AliPay(Activity activity) {
		this.activity = activity;
	}

	public void setPayListener(PayListener listener) {
		this.listener = listener;
	}

	public void pay(final String payInfo) {
		final Handler handler = new Handler();
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String result = new PayTask(activity).pay(payInfo, true);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (result != null && result.contains("resultStatus={9000}")) {
							listener.onSuccess();
						} else {
							listener.onFailed();
						}
					}
				});
			}
		}).start();
	}
}

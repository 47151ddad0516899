/*
 * Turns a JSON string of pay fields into a WeChat PayReq, sends it through the WeChat API, and
 * reports the outcome to the PayListener. A receiver, registered on the first pay call and kept
 * until unregisterPayReceiver, maps each result broadcast to one listener callback. Failure is
 * also reported at once when parsing or sending does not go through.
 */
package com.lanravo.MaMaMall.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Sends the server's WeChat pay parameters to WeChat. The result comes back as the WXPayResult
 * broadcast (errCode 0 paid, -2 cancelled); isWXPay stays true while WeChat has the request.
 */
public class WXPay {

	public static final String ACTION_PAY_RESULT = "android.intent.action.WXPayResult";

	public interface PayListener {
		void onSuccess();

		void onFailed();

		void onCanceled();
	}

	public boolean isWXPay;
	private Activity activity;
	private PayListener listener;
	/**
	 * Guards against registering the same receiver twice over repeated pay calls, and lets
	 * unregister act only when there is something to remove.
	 */
	private boolean registered;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			isWXPay = false;
			// A broadcast without errCode reads as -1 and lands in onFailed.
			int code = intent.getIntExtra("errCode", -1);
			if (code == 0) {
				listener.onSuccess();
			} else if (code == -2) {
				listener.onCanceled();
			} else {
				listener.onFailed();
			}
		}
	};

	public WXPay(Activity activity) {
		this.activity = activity;
	}

	public void setPayListener(PayListener listener) {
		this.listener = listener;
	}

	public void pay(String payInfo) {
		try {
			// A missing key makes getString throw, which skips the send and falls to the catch.
			JSONObject json = new JSONObject(payInfo);
			PayReq req = new PayReq();
			req.appId = json.getString("appid");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.packageValue = json.getString("package");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.sign = json.getString("sign");
			IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId, true);
			api.registerApp(req.appId);
			// The receiver is registered before sendReq so a result broadcast cannot arrive before
			// anyone listens.
			if (!registered) {
				activity.registerReceiver(receiver, new IntentFilter(ACTION_PAY_RESULT));
				registered = true;
			}
			// True only says WeChat took the request; the payment outcome arrives later through
			// the receiver.
			isWXPay = api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after both success and exception; false here means the request never left, so
		// failure is reported straight away.
		if (!isWXPay) {
			listener.onFailed();
		}
	}

	/**
	 * Does nothing when no receiver is registered, so repeated calls are harmless.
	 */
	public void unregisterPayReceiver() {
		if (registered) {
			activity.unregisterReceiver(receiver);
			registered = false;
		}
	}
}

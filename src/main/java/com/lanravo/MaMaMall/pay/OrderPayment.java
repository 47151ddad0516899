/*
 * Runs payment for an existing order. payment shows ChoicePayWindow, loads the pay info for the
 * chosen mode on a new thread, and pay then starts WXPay, UnionPay or AliPay with it. Every
 * outcome of these three ends in done, which opens the success screen when paid and the order list
 * otherwise. The host must call register and unregister around its life and forward
 * onActivityResult so that UnionPay can report. isFirstBuy is kept from the last broadcast and
 * goes only into the unpaid intent.
 */
package com.lanravo.MaMaMall.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;

import com.lanravo.MaMaMall.MallPayMentSuccess;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.MallPaymentPay;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.LoadingDialog;
import com.lanravo.mallLib.MaMaMall.mine.MallOrderList;

import java.util.List;

/**
 * Pays an order that already exists: the OpenPayWindow broadcast of the order detail (order_sn,
 * nopayment_type, isFirstBuy) or the order list's pay button. The pay window, paySubmit, then the
 * chosen SDK; paid opens MallPayMentSuccess, unpaid brings the order list forward with
 * NoPayCarefullyOrder_sn.
 */
public class OrderPayment extends BroadcastReceiver {

	private final Activity activity;
	/**
	 * Set only by onReceive; a direct payment call uses the last broadcast's value, false before
	 * any.
	 */
	private boolean isFirstBuy;
	/**
	 * Held so its pay receiver can be unregistered, both before a new WeChat payment starts and in
	 * unregister.
	 */
	private WXPay wxPay;
	/**
	 * Holds the last UnionPay started, so onActivityResult can reach it.
	 */
	private UnionPay unionPay;

	public OrderPayment(Activity activity) {
		this.activity = activity;
	}

	public void register() {
		activity.registerReceiver(this, new IntentFilter("android.intent.action.OpenPayWindow"));
	}

	public void unregister() {
		// Also unregisters the pay receiver of the last WXPay.
		activity.unregisterReceiver(this);
		if (wxPay != null) {
			wxPay.unregisterPayReceiver();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		isFirstBuy = intent.getBooleanExtra("isFirstBuy", false);
		// A missing nopayment_type extra gives null, which hides no payment type.
		payment(intent.getStringExtra("order_sn"), intent.getStringArrayListExtra("nopayment_type"));
	}

	public void payment(final String order_sn, List<String> nopayment_type) {
		ChoicePayWindow window = new ChoicePayWindow(activity, nopayment_type);
		window.OnClickListener(new ChoicePayWindow.OnClickListener() {

			@Override
			public void onOk(final String payModeValue, String payModeName) {
				LoadingDialog.showDialog(activity, "");
				new Thread(new Runnable() {

					@Override
					public void run() {
						MallPaymentPay info = null;
						try {
							// Any exception leaves info null, which pay treats as unpaid.
							info = MallNetManager.loadPayInfo(activity, payModeValue, order_sn);
						} catch (Exception e) {
							e.printStackTrace();
						}
						final MallPaymentPay payInfo = info;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The dialog is cancelled on the UI thread before the SDK starts.
								LoadingDialog.cancelDialog();
								pay(payModeValue, order_sn, payInfo);
							}
						});
					}
				}).start();
			}
		});
		window.getWindow().setGravity(Gravity.BOTTOM);
		window.getWindow().setWindowAnimations(R.style.pop_dialog);
		window.show();
	}

	private void pay(String payMode, final String order_sn, MallPaymentPay info) {
		// Without pay info no SDK starts, and the order list opens as unpaid.
		if (info == null) {
			done(order_sn, false);
		} else if ("wechat_sdk".equals(payMode)) {
			// The previous WXPay's receiver is unregistered before it is replaced.
			if (wxPay != null) {
				wxPay.unregisterPayReceiver();
			}
			wxPay = new WXPay(activity);
			wxPay.setPayListener(new WXPay.PayListener() {

				public void onSuccess() {
					done(order_sn, true);
				}

				public void onFailed() {
					done(order_sn, false);
				}

				public void onCanceled() {
					done(order_sn, false);
				}
			});
			wxPay.pay(info.payment_wx);
		} else if ("upmp_sdk".equals(payMode)) {
			unionPay = new UnionPay(activity);
			unionPay.setPayListener(new UnionPay.PayListener() {

				public void onSuccess() {
					done(order_sn, true);
				}

				public void onFailed() {
					done(order_sn, false);
				}

				public void onCanceled() {
					done(order_sn, false);
				}
			});
			unionPay.pay(info.payment_upmp);
		} else {
			// Any other mode, alipay_sdk included, goes to AliPay with payment_url; AliPay reports
			// any result other than 9000 as failed, so a cancel also ends up unpaid.
			AliPay aliPay = new AliPay(activity);
			aliPay.setPayListener(new AliPay.PayListener() {

				public void onSuccess() {
					done(order_sn, true);
				}

				public void onFailed() {
					done(order_sn, false);
				}
			});
			aliPay.pay(info.payment_url);
		}
	}

	/** The host passes its results on: UnionPay answers through them. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the last UnionPay created gets the result; when there is none, the result is
		// ignored.
		if (unionPay != null) {
			unionPay.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void done(String order_sn, boolean paid) {
		// Paid opens MallPayMentSuccess with order_sn; unpaid opens MallOrderList with order_sn,
		// isFirstBuy and NoPayCarefullyOrder_sn, clearing everything above an existing order list
		// and reusing it when it is on top.
		Intent intent = new Intent(activity, paid ? MallPayMentSuccess.class : MallOrderList.class);
		intent.putExtra("order_sn", order_sn);
		if (!paid) {
			intent.putExtra("isFirstBuy", isFirstBuy);
			intent.putExtra("NoPayCarefullyOrder_sn", order_sn);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		activity.startActivity(intent);
	}
}

/*
 * Background task that toggles the reminder for this try-out item. It passes the current is_remind
 * and tryId to TryoutNetManager.loadTryoutCenterRemind and treats a first result element of "0" as
 * success. On success it flips is_remind and posts TryOutGoodsDetailActivity$13$1 or $13$2; on
 * failure it toasts by the current state and posts $13$3; an exception posts $13$4.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import com.lanravo.MaMaMall.R;

class TryOutGoodsDetailActivity$13 implements Runnable {
	final TryOutGoodsDetailActivity activity;

	TryOutGoodsDetailActivity$13(TryOutGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String[] infos =  TryoutNetManager.loadTryoutCenterRemind(activity,
					activity.goodsDetail.is_remind + "", activity.tryId);
			// A null or empty array counts as failure, as does any first element other than "0".
			boolean flag = infos != null && infos.length > 0 && "0".equals(infos[0]);
			if (flag) {
				// is_remind is updated here, before the UI runnable is posted, so the next toggle
				// sends the new state.
				if(activity.goodsDetail.is_remind == 0) {
					activity.goodsDetail.is_remind = 1;
					activity.runOnUiThread(new TryOutGoodsDetailActivity$13$1(this));
					activity.showShortToast(R.string.tryout_center_day_remind_success_tip_text);
				} else {
					activity.goodsDetail.is_remind = 0;
					activity.runOnUiThread(new TryOutGoodsDetailActivity$13$2(this));
					activity.showShortToast(R.string.tryout_center_day_cancel_remind_success_tip_text);
				}
			} else {
				if(activity.goodsDetail.is_remind == 1) {
					activity.showShortToast(R.string.tryout_center_day_cancel_remind_failed_text);
				} else {
					activity.showShortToast(R.string.tryout_center_day_remind_failed_text);
				}

				activity.runOnUiThread(new TryOutGoodsDetailActivity$13$3(this));
			}
		} catch (Exception e) {

			activity.runOnUiThread(new TryOutGoodsDetailActivity$13$4(this));
			e.printStackTrace();
		}
	}
}

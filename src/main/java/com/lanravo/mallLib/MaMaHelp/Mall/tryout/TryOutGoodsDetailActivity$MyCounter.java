package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;

/** Counts the remaining time down on the label; at the end the detail reloads with its new status. */
class TryOutGoodsDetailActivity$MyCounter extends CountDownTimer {
	final TryOutGoodsDetailActivity owner;
	private final TextView tv;

	TryOutGoodsDetailActivity$MyCounter(TryOutGoodsDetailActivity owner, long millisInFuture, long countDownInterval, TextView tv) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		this.tv = tv;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		tv.setText(ScreenUtils.formatRemainingTime(millisUntilFinished));
	}

	@Override
	public void onFinish() {
		new TryOutGoodsDetailActivity$GetDetailTask(owner, owner).execute();
	}
}

/*
 * Handles the outcome of the Weibo sign-in dialog for the goods detail screen. On completion it
 * stores the access token and continues the Sina share with the screen's picture and title; a
 * cancel only shows a toast.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.weiboauth.client.WeiboDialogListener;

/** Keeps the Weibo token from sign-in, then shares on. */
class TryOutGoodsDetailActivity$AuthDialogListener implements WeiboDialogListener {
	final TryOutGoodsDetailActivity owner;

	TryOutGoodsDetailActivity$AuthDialogListener(TryOutGoodsDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(Bundle values) {
		// commit writes before initSinaWeiBo runs, so the token is already saved when sharing
		// starts.
		PreferenceManager.getDefaultSharedPreferences(owner).edit().putString("sina_token", values.getString("access_token")).commit();
		owner.initSinaWeiBo(owner.sharePic, owner.goodsShareContent.getTitle());
	}

	@Override
	public void onCancel() {
		owner.showShortToast("已取消授权");
	}
}

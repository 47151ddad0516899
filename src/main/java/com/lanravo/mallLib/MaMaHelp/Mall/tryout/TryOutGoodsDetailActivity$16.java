/*
 * Runnable that requests the goods detail endpoint for tryId through HttpUtils.sendRequest. It
 * adds an rf parameter only when the refer given to the constructor is not null, and it posts
 * nothing back.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;

import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;

import java.util.LinkedHashMap;

class TryOutGoodsDetailActivity$16 implements Runnable {
	final TryOutGoodsDetailActivity activity;
	private final String refer;

	TryOutGoodsDetailActivity$16(TryOutGoodsDetailActivity activity, String refer) {
		this.activity = activity;
		this.refer = refer;
	}

	@Override
	public void run() {
		LinkedHashMap<String, String> parmas = new LinkedHashMap<String, String>();
		parmas.put("id", activity.tryId);
		if (refer != null) {
			parmas.put("rf", refer);
		}
		String goodsDetailUrl = ApiConfig.apiHost + "/api-trycenter-main/goodsdetail";
		HttpUtils.sendRequest((Context) activity, goodsDetailUrl, parmas);
	}
}

/*
 * Runnable that sends a request with no parameters to the try-center mall endpoint through
 * HttpUtils.sendRequest, using the activity as Context. It neither reads the reply nor posts
 * anything back to the activity.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;

import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;

import java.util.LinkedHashMap;

class TryOutGoodsDetailActivity$12 implements Runnable {
	final TryOutGoodsDetailActivity activity;

	TryOutGoodsDetailActivity$12(TryOutGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LinkedHashMap<String, String> parmas = new LinkedHashMap<String, String>();
		String url = ApiConfig.apiHost + "/api-trycenter-main/mall";
		HttpUtils.sendRequest((Context) activity, url, parmas);
	}
}

/*
 * Background task that asks the mall host's getGoodsInfo endpoint for this item, keyed by try_id,
 * through HttpUtils.sendMallRequest. A non-empty reply goes to secondHandler as what 1 with the
 * JSON string; an empty reply sends an empty what 0 message.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.os.Message;

import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;

import java.util.LinkedHashMap;

class TryOutGoodsDetailActivity$17 implements Runnable {
	final TryOutGoodsDetailActivity activity;

	TryOutGoodsDetailActivity$17(TryOutGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LinkedHashMap<String, String> parmas = new LinkedHashMap<String, String>();
		// This request uses mallHost, while the other requests use apiHost.
		String url = ApiConfig.mallHost + "/trycenter-goods/getGoodsInfo";

		parmas.put("try_id", activity.tryId);

		String json = HttpUtils.sendMallRequest(activity, url, parmas);
		Message msg = new Message();
		if (!StringUtils.isEmpty(json)) {
			msg.what = 1;
			msg.obj = json;
			activity.secondHandler.sendMessage(msg);
		} else {
			activity.secondHandler.sendEmptyMessage(0);
		}

	}
}

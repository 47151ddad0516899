/*
 * Background task that calls the apply endpoint for this try-out item and reports to
 * getDataHandler. A non-empty reply is sent as what 1 with the JSON string in obj; an empty reply
 * or any exception sends what 0.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.os.Message;

import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;

import java.util.LinkedHashMap;

class TryOutGoodsDetailActivity$14 implements Runnable {
	final TryOutGoodsDetailActivity activity;

	TryOutGoodsDetailActivity$14(TryOutGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		Message msg = new Message();

		try {

			String url = ApiConfig.apiHost + "/api-trycenter-goods/apply";

			LinkedHashMap<String, String> parmas = new LinkedHashMap<String, String>();
			// When tryId is empty, the id parameter is omitted and the request goes out with no
			// parameters.
			if(!StringUtils.isEmpty(activity.tryId)) {
				parmas.put("id", activity.tryId);
			}
			String json = HttpUtils.sendRequest((Context) activity, url, parmas);

			if (!StringUtils.isEmpty(json)) {
				msg.obj = json;
				msg.what = 1;

			} else {
				msg.what = 0;
			}
		} catch (Exception e) {
			msg.what = 0;
			e.printStackTrace();
		}

		// The send sits outside the try, so exactly one message reaches the handler on every path.
		activity.getDataHandler.sendMessage(msg);
	}
}

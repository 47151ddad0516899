/*
 * Background task that submits the try-out application to the doapply endpoint. The reply goes to
 * commitHandler as what 1 with the JSON string in obj, or as what 0 when the reply is empty.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.os.Message;

import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;

import java.util.LinkedHashMap;

class TryOutGoodsDetailActivity$15 implements Runnable {
	final TryOutGoodsDetailActivity activity;

	TryOutGoodsDetailActivity$15(TryOutGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LinkedHashMap<String, String> parmas = new LinkedHashMap<String, String>();
		// Unlike the apply request, id is added even when tryId is null or empty.
		parmas.put("id", activity.tryId);
		// Address fields are sent only when mallAddress is set, for example by the address branch
		// of TryOutGoodsDetailActivity$1. When they are sent, default goes with them as "0".
		if(activity.mallAddress != null){
			parmas.put("prov", activity.mallAddress.getProv());
			parmas.put("city", activity.mallAddress.getCity());
			parmas.put("district", activity.mallAddress.getDistrict());
			parmas.put("details", activity.mallAddress.getDetails());
			parmas.put("phone", activity.mallAddress.getPhone());
			parmas.put("name", activity.mallAddress.getName());
			parmas.put("default", "0");
		}

		String url = ApiConfig.apiHost + "/api-trycenter-goods/doapply";
		String json = HttpUtils.sendRequest(activity, url, parmas);
		if (!StringUtils.isEmpty(json)) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = json;
			activity.commitHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 0;
			activity.commitHandler.sendMessage(msg);
		}

	}
}

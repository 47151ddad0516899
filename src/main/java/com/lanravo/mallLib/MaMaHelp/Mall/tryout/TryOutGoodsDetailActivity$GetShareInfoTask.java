/*
 * Runs the share request off the UI thread and hands the result back on it. doInBackground posts
 * the id to /trycenter-goods/share and maps data with Gson. onPostExecute then stores the content
 * in the owner's goodsShareContent before calling showShareDialog, or shows a toast when nothing
 * came back.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsShareContent;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/** Loads the share texts of the tryout (param: try id), then opens the share dialog. */
class TryOutGoodsDetailActivity$GetShareInfoTask extends AsyncTask<String, Void, GoodsShareContent> {
	final TryOutGoodsDetailActivity owner;
	private final TryOutGoodsDetailActivity activity;

	TryOutGoodsDetailActivity$GetShareInfoTask(TryOutGoodsDetailActivity owner, TryOutGoodsDetailActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	protected GoodsShareContent doInBackground(String... params) {
		LinkedHashMap<String, String> postData = new LinkedHashMap<String, String>();
		postData.put("id", params[0]);
		try {
			JSONObject obj = new JSONObject(HttpUtils.post(activity, ApiConfig.baseUrl + "/trycenter-goods/share", postData));
			// Any ret other than "0" returns null, as does a missing data object or a network or
			// parse error; onPostExecute reports all of these as a failed fetch.
			if ("0".equals(obj.optString("ret"))) {
				return new Gson().fromJson(obj.getJSONObject("data").toString(), GoodsShareContent.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(GoodsShareContent result) {
		if (result == null) {
			activity.showShortToast("获取分享信息失败");
			return;
		}
		owner.goodsShareContent = result;
		owner.showShareDialog();
	}
}

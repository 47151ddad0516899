/*
 * Handles the application result. It first dismisses loadingDialog whenever it is showing; what 0
 * then shows a retry toast and what 1 parses the JSON reply. A non-empty msg is shown as a long
 * toast, and if ret is also "0" a GetDetailTask reloads the item.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.os.Handler;
import android.os.Message;

import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;

import org.json.JSONObject;

class TryOutGoodsDetailActivity$2 extends Handler {
	final TryOutGoodsDetailActivity activity;

	TryOutGoodsDetailActivity$2(TryOutGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
			activity.loadingDialog.dismiss();
		}
		switch (msg.what) {
			case 0:
				activity.showShortToast("申请失败，请重试!");
				break;

			case 1:
				String dataStr = (String) msg.obj;

				try {
					JSONObject jsob = new JSONObject(dataStr);
					String ret = jsob.getString("ret");
					String messageString = jsob.getString("msg");

					// A ret of "0" with an empty msg neither toasts nor reloads. Parse errors are
					// only logged, with no toast.
					if (!StringUtils.isEmpty(messageString)) {
						activity.showLongToast(messageString);
						if (ret.equals("0")) {

							TryOutGoodsDetailActivity$GetDetailTask task = new TryOutGoodsDetailActivity$GetDetailTask(activity, activity);
							task.execute();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}
}

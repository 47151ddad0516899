/*
 * Handles a response message with two outcomes. A message whose what is 1 carries a JSON response
 * string; what 0 means failure. On ret "0", if data has an address and goods.reback_type is "1",
 * the parsed address goes to commitApply; any other goods open ApplyTryoutGoodsActivity. Each
 * failure path dismisses loadingDialog and shows the same retry toast, and other what values are
 * ignored.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanravo.mallLib.MaMaHelp.domain.MallAddress;

import org.json.JSONObject;

class TryOutGoodsDetailActivity$1 extends Handler {
	final TryOutGoodsDetailActivity activity;

	TryOutGoodsDetailActivity$1(TryOutGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(result);
					String ret = obj.getString("ret");
					if (ret.equals("0")) {
						try {
							JSONObject dataObj = obj.getJSONObject("data");
							JSONObject goodsObj = dataObj.getJSONObject("goods");
							String reback_type = goodsObj.getString("reback_type");
							// Both conditions must hold to skip the form. The commitApply path
							// leaves loadingDialog showing, while every other branch here
							// dismisses it.
							if(dataObj.has("address") && reback_type.equals("1")){
								activity.mallAddress = MallAddress.parseinfo(dataObj.getString("address"));
								if(activity.mallAddress != null){
									activity.commitApply();
								}else{
									activity.loadingDialog.dismiss();
									activity.showShortToast("申请失败,请重试!");
								}
							}else{
								activity.loadingDialog.dismiss();
								Intent intent = new Intent(activity, ApplyTryoutGoodsActivity.class);
								// The apply screen gets either the whole dayItem or, when it is
								// null, only tryId. pushCollect is copied from this activity's own
								// launching intent and is null when that extra is absent.
								if(activity.dayItem != null){
									intent.putExtra("tryoutcenterdayitem",activity.dayItem);
								}else{
									intent.putExtra("tryId",activity.tryId);
								}
								intent.putExtra("pushCollect", activity.getIntent().getSerializableExtra("pushCollect"));
								activity.startActivity(intent);
							}

						} catch (Exception e) {
							e.printStackTrace();
							activity.loadingDialog.dismiss();
							activity.showShortToast("申请失败,请重试!");
						}

					}else{
						activity.loadingDialog.dismiss();
						activity.showShortToast("申请失败,请重试!");
					}

				} catch (Exception e) {
					e.printStackTrace();
					activity.loadingDialog.dismiss();
					activity.showShortToast("申请失败,请重试!");
				}

				break;

			case 0:
				activity.loadingDialog.dismiss();
				activity.showShortToast("申请失败,请重试!");
				break;

		}
	}
}

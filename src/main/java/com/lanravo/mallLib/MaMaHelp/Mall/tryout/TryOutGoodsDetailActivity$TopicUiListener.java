/*
 * QQ SDK callback for a share; errors show a short toast on the owner, while cancel and completion
 * do nothing here.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class TryOutGoodsDetailActivity$TopicUiListener implements IUiListener {
	final TryOutGoodsDetailActivity owner;

	TryOutGoodsDetailActivity$TopicUiListener(TryOutGoodsDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(Object response) {
		// The response is cast to JSONObject and passed to doComplete, a hook that subclasses can
		// override.
		doComplete((JSONObject) response);
	}

	protected void doComplete(JSONObject values) {
	}

	@Override
	public void onError(UiError error) {
		owner.showShortToast("分享失败");
	}

	@Override
	public void onCancel() {
	}
}

/*
 * WeChat share button listener. It creates and registers a WeChat API object on activity.api. When
 * WeChat is installed, it sends a webpage message built from link, formatted title and content, a
 * thumbnail and a transaction id, hides share_topic_ll with the same downward slide, and marks the
 * share in the static tname and shareToWeixin fields. It then logs event 10007 with BAN 7. Without
 * WeChat installed, it only shows a toast.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.utils.AppKeys;
import com.lanravo.mallLib.helper.ShareStatHelper;
import com.lanravo.mallLib.helper.ToastUtil;
import com.lanravo.mallLib.view.ShareTextUtil;

import java.util.HashMap;

class TryOutGoodsDetailActivity$22 implements View.OnClickListener {
	final TryOutGoodsDetailActivity activity;
	private final Activity shareActivity;
	private final String content;
	private final String link;
	private final String title;

	TryOutGoodsDetailActivity$22(TryOutGoodsDetailActivity activity, Activity shareActivity, String content, String link, String title) {
		this.activity = activity;
		this.shareActivity = shareActivity;
		this.content = content;
		this.link = link;
		this.title = title;
	}

	@Override
	public void onClick(View v) {

		/* 微信注册 */
		activity.api = WXAPIFactory.createWXAPI(shareActivity, AppKeys.getWeixinAppId(), true);
		activity.api.registerApp(AppKeys.getWeixinAppId());
		// isPaySupported holds only whether the WeChat app is installed; no pay-support check is
		// made.
		boolean isPaySupported = activity.api.isWXAppInstalled();

		if (isPaySupported) {
			// tname and shareToWeixin are static, so every instance of the activity sees these
			// values.
			TryOutGoodsDetailActivity.tname = "weixin";
			String shareContent = ShareTextUtil.formatShareText(content, shareActivity);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = link;
			WXMediaMessage msg = new WXMediaMessage(webpage);

			msg.title = ShareTextUtil.formatShareText(title, shareActivity);
			msg.description = shareContent;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = TryOutGoodsDetailActivity.buildTransaction("webpage");
			req.message = msg;
			// activity.bm is cached: the first share with no bitmap decodes the
			// lmall_goodspicloadinglit drawable, and later shares reuse it.
			if (activity.bm == null) {
				activity.bm = BitmapFactory.decodeResource(shareActivity.getResources(), R.drawable.lmall_goodspicloadinglit);
			}
			// The thumbnail is set after req.message was assigned; this still reaches the request
			// because req refers to the same msg object.
			msg.setThumbImage(activity.bm);
			activity.api.sendReq(req);
			TranslateAnimation hiddenAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			AnimationSet set = new AnimationSet(true);
			hiddenAction.setDuration(500);
			set.addAnimation(hiddenAction);
			activity.share_topic_ll.startAnimation(set);

			activity.share_topic_ll.setVisibility(View.GONE);
			TryOutGoodsDetailActivity.shareToWeixin = "weixin_freind";
			HashMap<String, String> map = Login.getEventParams(shareActivity);
			map.remove("BAC");
			map.put("BAN", "7");//微信分享
			MobclickAgent.onEvent(shareActivity, "10007", map);
			ShareStatHelper.recordShare(shareActivity, 7);
		} else {
			// This branch skips the panel animation and the statistics, so the share panel stays
			// visible.
			ToastUtil.makeText(shareActivity, "您还未安装微信", Toast.LENGTH_SHORT).show();
		}

	}
}

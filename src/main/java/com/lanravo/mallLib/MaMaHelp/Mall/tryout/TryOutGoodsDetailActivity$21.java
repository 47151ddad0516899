/*
 * Weibo share button listener. With a sina_token stored in the default shared preferences, it
 * uploads directly via activity.upload; otherwise it sets up SinaAuth and opens authorization with
 * an AuthDialogListener. In both cases it then slides share_topic_ll down over 500 ms, hides it,
 * and logs event 10007 with BAN 5 to MobclickAgent and ShareStatHelper.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.share.auth.SinaAuth;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.helper.ShareStatHelper;

import java.util.HashMap;

class TryOutGoodsDetailActivity$21 implements View.OnClickListener {
	final TryOutGoodsDetailActivity activity;
	private final Activity shareActivity;
	private final String thumb;
	private final String content;
	private final String title;

	TryOutGoodsDetailActivity$21(TryOutGoodsDetailActivity activity, Activity shareActivity, String thumb, String content, String title) {
		this.activity = activity;
		this.shareActivity = shareActivity;
		this.thumb = thumb;
		this.content = content;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		// The empty-string default stands for no saved token and routes to the authorize branch.
		String distoken = PreferenceManager.getDefaultSharedPreferences(shareActivity).getString("sina_token", "");

		if (!TextUtils.isEmpty(distoken)) {
			activity.upload(distoken, thumb, content, shareActivity, title);
		} else {

			SinaAuth sinaAuth = SinaAuth.getInstance();
			SinaAuth.setAppKeys("YOUR_WEIBO_APP_KEY",
					"YOUR_WEIBO_APP_SECRET");

			sinaAuth.setRedirectUrl(
					"http://baidu.com");
			sinaAuth.authorize(shareActivity, new TryOutGoodsDetailActivity$AuthDialogListener(activity));
		}

		// A toY of 1.0 relative to self moves the panel down by its own full height.
		TranslateAnimation hiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		AnimationSet set = new AnimationSet(true);
		hiddenAction.setDuration(500);
		set.addAnimation(hiddenAction);
		activity.share_topic_ll.startAnimation(set);
		activity.share_topic_ll.setVisibility(View.GONE);
		// BAC is removed from the shared event parameters and BAN is set to 5 for this channel.
		HashMap<String, String> map = Login.getEventParams(shareActivity);
		map.remove("BAC");
		map.put("BAN", "5");//微博分享
		MobclickAgent.onEvent(shareActivity, "10007", map);
		ShareStatHelper.recordShare(shareActivity, 5);
	}
}

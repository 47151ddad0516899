/*
 * Handles a tap on the QQ share button. It creates a Tencent instance, starts a QQ login when the
 * session is not valid, and shares the link, title, image URL and summary through the outer
 * activity's qqlistener. It then slides the share panel away and logs the share as channel 9. No
 * install check is made, so the panel hides and the share is counted on every click.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.utils.AppKeys;
import com.lanravo.mallLib.util.ShareStatHelper;

import java.util.HashMap;

class TryOutGoodsDetailActivity$24 implements View.OnClickListener {
    final TryOutGoodsDetailActivity tryOutActivity;
    private final Activity activity;
    private final String link;
    private final String title;
    private final String thumb;
    private final String content3;

    TryOutGoodsDetailActivity$24(TryOutGoodsDetailActivity outGoodsDetailActivity, Activity activity, String link, String title, String
            thumb, String content3) {
        this.tryOutActivity = outGoodsDetailActivity;
        this.activity = activity;
        this.link = link;
        this.title = title;
        this.thumb = thumb;
        this.content3 = content3;
    }

    @Override
    public void onClick(View v) {
        if (!"lamall".contains("lamall") && !"lamall".contains("lamabang")) {
            "lamall".contains("preg");
        }
        tryOutActivity.mTencent = Tencent.createInstance(AppKeys.getQQAppId(), activity.getApplicationContext());
        // shareToQQ is called right after this whether or not login was started, and both calls
        // report to the same qqlistener.
        if (!tryOutActivity.mTencent.isSessionValid()) {
            tryOutActivity.mTencent.login(activity, Login.QQ_SCOPE, tryOutActivity.qqlistener);
        }
        final Bundle params = new Bundle();
        // The outer activity's mRaw_url is set here, but nothing in this method reads it.
        tryOutActivity.mRaw_url = "http://connect.qq.com/";

        params.putString("targetUrl", link);
        params.putString("title", title);
        // thumb goes in as a string under imageUrl, not as a bitmap, unlike the WeChat handler.
        params.putString("imageUrl", thumb);
        params.putString("summary", content3);

        tryOutActivity.mTencent.shareToQQ(activity, params, tryOutActivity.qqlistener);
        AnimationSet animationSet = new AnimationSet(true);
        // Slides the panel down one full height over 500 ms, like the other share buttons.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        translateAnimation.setDuration(500L);
        animationSet.addAnimation(translateAnimation);
        tryOutActivity.share_topic_ll.startAnimation(animationSet);
        tryOutActivity.share_topic_ll.setVisibility(View.GONE);
        HashMap<String, String> statMap = Login.getStatParams(activity);
        statMap.remove("BAC");
        // BAN "9" matches the value given to recordShare, so both counters tag this as channel 9.
        statMap.put("BAN", "9");
        MobclickAgent.onEvent(activity, "10007", statMap);
        ShareStatHelper.recordShare(activity, 9);
    }
}

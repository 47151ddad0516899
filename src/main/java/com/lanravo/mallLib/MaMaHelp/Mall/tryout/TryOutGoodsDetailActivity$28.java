/*
 * Click handler that only slides the share panel down by its own height over 500 ms, hides it and
 * logs the action as channel 11 through Umeng and ShareStatHelper. It sends nothing anywhere.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.umeng.analytics.MobclickAgent;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.util.ShareStatHelper;

import java.util.HashMap;

class TryOutGoodsDetailActivity$28 implements View.OnClickListener {
    final TryOutGoodsDetailActivity tryOutActivity;
    private final Activity activity;

    TryOutGoodsDetailActivity$28(TryOutGoodsDetailActivity outGoodsDetailActivity, Activity activity) {
        this.tryOutActivity = outGoodsDetailActivity;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnimationSet animationSet = new AnimationSet(true);
        // RELATIVE_TO_SELF with a Y end of 1.0 moves the panel down by exactly its own height, for
        // example 300 px for a 300 px tall panel.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        translateAnimation.setDuration(500L);
        animationSet.addAnimation(translateAnimation);
        tryOutActivity.share_topic_ll.startAnimation(animationSet);
        tryOutActivity.share_topic_ll.setVisibility(View.GONE);
        HashMap<String, String> statMap = Login.getStatParams(activity);
        // BAC is dropped from the stat map and BAN set to "11", matching the value passed to
        // recordShare.
        statMap.remove("BAC");
        statMap.put("BAN", "11");
        MobclickAgent.onEvent(activity, "10007", statMap);
        ShareStatHelper.recordShare(activity, 11);
    }
}

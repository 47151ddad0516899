/*
 * Handles a tap on a share button by sending a webpage message to WeChat through the outer
 * activity's api field, then sliding away the share panel and logging the share. The link, title
 * and description are final fields set when the listener is built, so a click sends those captured
 * strings. If WeChat is not installed, only a toast appears; nothing is sent, animated or counted.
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
import com.lanravo.mallLib.util.ShareStatHelper;
import com.lanravo.mallLib.util.ToastUtil;
import com.lanravo.mallLib.view.ShareTextUtil;

import java.util.HashMap;

class TryOutGoodsDetailActivity$23 implements View.OnClickListener {

    final TryOutGoodsDetailActivity tryOutActivity;
    private final Activity activity;
    private final String link;
    private final String title;
    private final String content3;

    TryOutGoodsDetailActivity$23(TryOutGoodsDetailActivity outGoodsDetailActivity, Activity activity, String link, String title, String content3) {
        this.tryOutActivity = outGoodsDetailActivity;
        this.activity = activity;
        this.link = link;
        this.title = title;
        this.content3 = content3;
    }

    @Override
    public void onClick(View v) {
        // A new API object is created and registered on every click and stored on the outer
        // activity, replacing any earlier one.
        tryOutActivity.api = WXAPIFactory.createWXAPI(activity, AppKeys.getWeixinAppId(), true);
        tryOutActivity.api.registerApp(AppKeys.getWeixinAppId());
        if (tryOutActivity.api.isWXAppInstalled()) {
            // The static tname and shareToWeixin fields are set as soon as the request is sent,
            // whether or not the user finishes the share inside WeChat.
            TryOutGoodsDetailActivity.tname = "friendCycle";
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = link;
            WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
            mediaMessage.title = ShareTextUtil.convertText(title, activity);
            mediaMessage.description = ShareTextUtil.convertText(content3, activity);
            // The bundled drawable is a fallback used only when no bitmap was loaded yet; it is
            // stored in bm, so later clicks reuse it instead of decoding again.
            if (tryOutActivity.bm == null) {
                tryOutActivity.bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.lmall_goodspicloadinglit);
            }
            mediaMessage.setThumbImage(tryOutActivity.bm);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = TryOutGoodsDetailActivity.buildTransaction("webpage");
            // Scene 1 is the SDK's timeline scene, as opposed to 0 for a one-to-one chat.
            req.scene = 1;
            req.message = mediaMessage;
            tryOutActivity.api.sendReq(req);
            AnimationSet set = new AnimationSet(true);
            // Slides the panel down by its own full height over 500 ms.
            TranslateAnimation slideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            slideAnim.setDuration(500L);
            set.addAnimation(slideAnim);
            tryOutActivity.share_topic_ll.startAnimation(set);
            tryOutActivity.share_topic_ll.setVisibility(View.GONE);
            TryOutGoodsDetailActivity.shareToWeixin = "weixin_friendCycle";
            HashMap<String, String> stringMap = Login.getStatParams(activity);
            // BAC is removed and BAN set to "8", the same number later passed to recordShare, so
            // both counters tag this channel as 8.
            stringMap.remove("BAC");
            stringMap.put("BAN", "8");
            MobclickAgent.onEvent(activity, "10007", stringMap);
            ShareStatHelper.recordShare(activity, 8);
        } else {
            // Shown when isWXAppInstalled returns false; the api object stays created and
            // registered on the activity.
            ToastUtil.makeText(activity, "\u60a8\u8fd8\u672a\u5b89\u88c5\u5fae\u4fe1", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Publishes the share text, with the picture at fullName when one is available, through the outer
 * activity's static upload or update method, and then acts on the returned status code. It calls
 * showShortToast and goToSianLogin from inside run, so whoever starts it decides which thread
 * those calls run on.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.Activity;

import com.g.a.a_2;
import com.g.a.j;

import java.io.File;
import java.util.HashMap;

class TryOutGoodsDetailActivity$29 implements Runnable {

    final TryOutGoodsDetailActivity tryOutActivity;
    private final String longClickPic;
    private final String fullName;
    private final String longClickContent;
    private final a_2 accessToken;
    private final Activity activity;

    TryOutGoodsDetailActivity$29(TryOutGoodsDetailActivity outGoodsDetailActivity, String longClickPic, String fullName, String longClickContent, a_2 accessToken, Activity
            activity) {
        this.tryOutActivity = outGoodsDetailActivity;
        this.longClickPic = longClickPic;
        this.fullName = fullName;
        this.longClickContent = longClickContent;
        this.accessToken = accessToken;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Starting at 0 means the result is failure unless upload or update returns another
            // code.
            int status = 0;
            // The picture is used only when longClickPic is non-empty and the file at fullName
            // exists; otherwise the text alone goes through update, with two empty strings as the
            // last arguments.
            if (longClickPic != null && longClickPic.length() > 0 && new File(fullName).exists()) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("source", j.c());
                String weiboContent = longClickContent;
                // Long text is cut, e.g. 200 characters become the first 139. A null
                // longClickContent throws here and the catch shows the failure toast.
                if (longClickContent.length() > 140) {
                    weiboContent = longClickContent.substring(0, 139);
                }
                params.put("status", weiboContent);
                params.put("access_token", accessToken.a());
                status = TryOutGoodsDetailActivity.upload(fullName, params, activity);
            } else {
                String weiboContent = longClickContent;
                if (longClickContent.length() > 140) {
                    weiboContent = longClickContent.substring(0, 139);
                }
                status = TryOutGoodsDetailActivity.update(accessToken.a(), j.c(), weiboContent, "", "");
            }
            // Status 1 is the only success, and it saves the "sina" share count before the toast.
            // Codes 21314 to 21317 all call goToSianLogin with no toast, and any other value, such
            // as 0, shows the failure toast.
            switch (status) {
                case 0:
                    tryOutActivity.showShortToast("分享失败");
                    break;
                case 1:
                    tryOutActivity.saveShareCountThread("sina");
                    tryOutActivity.showShortToast("分享成功");
                    break;
                case 21315:
                    tryOutActivity.goToSianLogin(activity);
                    break;
                case 21314:
                    tryOutActivity.goToSianLogin(activity);
                    break;
                case 21316:
                    tryOutActivity.goToSianLogin(activity);
                    break;
                case 21317:
                    tryOutActivity.goToSianLogin(activity);
                    break;
                default:
                    tryOutActivity.showShortToast("分享失败");
                    break;
            }

        } catch (Exception e) {
            // Any exception from either branch ends in the failure toast, and nothing is thrown
            // out of run.
            e.printStackTrace();
            tryOutActivity.showShortToast("分享失败");
        }
    }
}

/*
 * Runs when a row of the share dialog is tapped. On every tap it reads the title, thumb, content
 * texts and link fresh from the outer activity's goodsShareContent, so that object must be filled
 * before the dialog is shown. Types 1 and 2 build share_content and open an in-app screen by class
 * name, type 3 opens the SMS composer, and types 4 to 7 hand off to the outer activity's
 * initSinaWeiBo, initWXFriend, initWXFriends and initQQFriend helpers.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.model.ShareItem;
import com.lanravo.mallLib.util.ShareStatHelper;

import java.util.HashMap;
import java.util.List;

/**
 * Share dialog item handler. It dismisses the dialog, then dispatches on the clicked ShareItem type
 * "1" to "7". Other ids only dismiss the dialog and update content2.
 */
class TryOutGoodsDetailActivity$31 implements AdapterView.OnItemClickListener {
    final TryOutGoodsDetailActivity tryOutActivity;
    private final Dialog dialog;
    /**
     * position indexes this list directly, so it must hold ShareItem objects in adapter order;
     * another element type throws at the cast.
     */
    private final List shares;

    TryOutGoodsDetailActivity$31(TryOutGoodsDetailActivity activity, Dialog dialog, List shares) {
        this.tryOutActivity = activity;
        this.dialog = dialog;
        this.shares = shares;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        dialog.dismiss();
        // These getters run before the item type is checked, so a null goodsShareContent throws
        // here for every choice, after the dialog is already dismissed.
        tryOutActivity.content2 = tryOutActivity.goodsShareContent.getContent2();
        String title = tryOutActivity.goodsShareContent.getTitle();
        String thumb = tryOutActivity.goodsShareContent.getThumb();
        String content1 = tryOutActivity.goodsShareContent.getContent1();
        String content3 = tryOutActivity.goodsShareContent.getContent3();
        String link = tryOutActivity.goodsShareContent.getLink();
        // The type is a string id compared with equals; a null type matches no branch.
        String item_id = ((ShareItem) shares.get(position)).type;
        if ("1".equals(item_id)) {
            // share_content is stored on the activity first, so the extra below carries the value
            // just built from title, thumb, content1 and link.
            tryOutActivity.share_content = tryOutActivity.initShareContent(title, thumb, content1, link);
            if ("lamall".equals("lmbang")) {
                Intent it = new Intent();
                it.setClassName(tryOutActivity, "com.lanravo.MaMaHelp.GroupChatMy");
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("uid", Login.getUid(tryOutActivity));
                it.putExtra("flag", "Topic");
                it.putExtra("shareContent", tryOutActivity.share_content);
                tryOutActivity.startActivity(it);
                HashMap<String, String> stringMap = Login.getStatParams(tryOutActivity);
                stringMap.remove("BAC");
                stringMap.put("BAN", "2");
                MobclickAgent.onEvent(tryOutActivity, "10007", stringMap);
                ShareStatHelper.recordShare(tryOutActivity, 2);
            } else {
                Intent it = new Intent();
                it.putExtra("shareContent", tryOutActivity.share_content);
                // The screen is started by class name, so that class must exist in the installed
                // package or startActivity throws; this path records no share statistics.
                it.setClassName(tryOutActivity, "com.lanravo.pregnancypartner.ShareToGroupChatAct");
                tryOutActivity.startActivity(it);
            }
        } else if ("2".equals(item_id)) {
            tryOutActivity.share_content = tryOutActivity.initShareContent(title, thumb, content1, link);
            if ("lamall".equals("lmbang")) {
                Intent it = new Intent();
                it.setClassName(tryOutActivity, "com.lanravo.MaMaHelp.Share_list");
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("goods", tryOutActivity.goodsDetail.goods_id + "");
                it.putExtra("type", 13);
                it.putExtra("shareContent", tryOutActivity.share_content);
                tryOutActivity.startActivity(it);
                HashMap<String, String> stringMap = Login.getStatParams(tryOutActivity);
                stringMap.remove("BAC");
                stringMap.put("BAN", "3");
                MobclickAgent.onEvent(tryOutActivity, "10007", stringMap);
                ShareStatHelper.recordShare(tryOutActivity, 3);
            } else {
                Intent it = new Intent();
                it.putExtra("shareContent", tryOutActivity.share_content);
                it.setClassName(tryOutActivity, "com.lanravo.pregnancypartner.ShareToFriendsAct");
                tryOutActivity.startActivity(it);
            }
        } else if ("3".equals(item_id)) {
            Uri uri = Uri.parse("smsto:");
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            // The SMS body uses the content2 value refreshed at the top of this method, and it is
            // the only branch here that reads content2.
            it.putExtra("sms_body", tryOutActivity.content2);
            tryOutActivity.startActivity(it);
            tryOutActivity.saveShareCountThread("sms");
        } else if ("4".equals(item_id)) {
            // sharePic gets the thumb first, so it is already set when initSinaWeiBo runs with the
            // same thumb and title.
            tryOutActivity.sharePic = tryOutActivity.goodsShareContent.getThumb();
            tryOutActivity.initSinaWeiBo(tryOutActivity.goodsShareContent.getThumb(), tryOutActivity.goodsShareContent.getTitle());
        } else if ("5".equals(item_id)) {
            // Types 5 and 6 pass the same values in the order content3, link, title; they differ
            // only in which helper they call.
            tryOutActivity.initWXFriend(content3, link, title);
        } else if ("6".equals(item_id)) {
            tryOutActivity.initWXFriends(content3, link, title);
        } else if ("7".equals(item_id)) {
            // The QQ helper takes content3, link, title and thumb in that order, read again from
            // goodsShareContent instead of from the locals.
            tryOutActivity.initQQFriend(tryOutActivity.goodsShareContent.getContent3(), tryOutActivity.goodsShareContent.getLink(),
                    tryOutActivity.goodsShareContent.getTitle(), tryOutActivity.goodsShareContent.getThumb());
        }
    }
}

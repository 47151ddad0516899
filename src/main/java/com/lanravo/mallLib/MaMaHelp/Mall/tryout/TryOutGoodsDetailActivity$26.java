package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the SMS composer prefilled with content2, hides the share panel without animation, then
 * reports an "sms" share through saveShareCountThread.
 */
class TryOutGoodsDetailActivity$26 implements View.OnClickListener {

    final TryOutGoodsDetailActivity tryOutActivity;
    private final String content2;

    TryOutGoodsDetailActivity$26(TryOutGoodsDetailActivity activity, String content2) {
        this.tryOutActivity = activity;
        this.content2 = content2;
    }

    @Override
    public void onClick(View v) {
        // "smsto:" has no number, so the user fills in the recipient.
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", content2);
        tryOutActivity.startActivity(it);
        tryOutActivity.share_topic_ll.setVisibility(View.GONE);
        tryOutActivity.saveShareCountThread("sms");
    }
}

package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.WebActivity;

/**
 * Opens the comment's topic when a row is tapped.
 */
class TryOutCenterEssenceGoodsCommentDataHolder$1 implements View.OnClickListener {
    final TryOutCenterEssenceGoodsCommentDataHolder holder;
    private final Context context;
    private final TryoutCenterEssenceGoodsInfo.Report report;
    
    TryOutCenterEssenceGoodsCommentDataHolder$1(final TryOutCenterEssenceGoodsCommentDataHolder holder, final Context context, final TryoutCenterEssenceGoodsInfo.Report report) {
        this.holder = holder;
        this.context = context;
        this.report = report;
    }
    
    @Override
    public void onClick(final View view) {
        if ("lamall".equals("lmbang")) {
            try {
            	final Class<?> forName = Class.forName("com.lanravo.MaMaHelp.Topic");
                final Intent intent = new Intent(this.context, forName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tid", this.report.tid);
                intent.putExtra("ref", "tryoutcenter");
                this.context.startActivity(intent);
            }
            catch (Exception ex) {
            	ex.printStackTrace();
            }
        }
        else {
        	// The topic page opens in WebActivity, with the report's tid put in place of {1]; for
        	// example tid "123" gives .../topic/id-123.html.
        	final Intent intent2 = new Intent(this.context, WebActivity.class);
        	intent2.putExtra("url", (ApiConfig.host + "/topic/id-{1}.html").replace("{1}", this.report.tid));
            this.context.startActivity(intent2);
        }
    }
}

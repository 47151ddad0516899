package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaMall.mine.GenericActivity;

class TryOutCenterEssenceGoodsMoreDataHolder$1 implements View.OnClickListener {
    final TryOutCenterEssenceGoodsMoreDataHolder holder;
    private final Context context;
    private final String tryId;
    
    TryOutCenterEssenceGoodsMoreDataHolder$1(final TryOutCenterEssenceGoodsMoreDataHolder holder, final Context context, final String tryId) {
        this.holder = holder;
        this.context = context;
        this.tryId = tryId;
    }
    
    @Override
    public void onClick(final View view) {
        // Opens the full report list for this try id under the title "报告列表".
        final Intent intent = new Intent(this.context, GenericActivity.class);
        intent.putExtra("android.intent.extra.TITLE_NAME", "报告列表");
        final Action action = new Action();
        // The Action type selects the report list, and tryId limits it to this trial.
        action.setType("EssenceReportList");
        action.put("tryId", this.tryId);
        intent.putExtra("android.intent.extra.ACTION", action);
        this.context.startActivity(intent);
    }
}

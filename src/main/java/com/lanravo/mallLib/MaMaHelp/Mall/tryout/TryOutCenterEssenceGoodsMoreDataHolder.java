/*
 * Supplies the "more" row under a highlighted goods group. The row's data is the trial id as a
 * String, and the background follows bgType. A click opens GenericActivity on the essence report
 * list for that trial id. onCreateView caches the single background view and then binds it through
 * onUpdateView.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import adapter.list.data.holder.BaseDataHolder;
import adapter.list.data.holder.ViewsHolder;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaMall.mine.GenericActivity;

//试用服务，精华试用商品点评更多数据项的holder
public class TryOutCenterEssenceGoodsMoreDataHolder extends BaseDataHolder {

	/**
	 * Only BG and BG_DOWN are handled; any other bgType, including the default 0, leaves the
	 * current background unchanged.
	 */
	public static final int BG = 1;
	public static final int BG_DOWN = 4;
	public int bgType;

	public TryOutCenterEssenceGoodsMoreDataHolder(Object data) {
		super(data);
	}

	@Override
	public int getType() {
		// Type code 3, distinct from the comment (2) and divide (4) holders.
		return 3;
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.lmall_tryout_center_essence_goods_more_item, null);
		View bg = convertView.findViewById(R.id.bg);
		convertView.setTag(new ViewsHolder(bg));
		onUpdateView(context, position, convertView, data);
		return convertView;
	}

	@Override
	public void onUpdateView(final Context context, int position, View convertView, Object data) {
		View[] views = ((ViewsHolder) convertView.getTag()).getViews();
		View bg = views[0];
		// data must be a String here; any other type throws ClassCastException.
		String tryId = (String) data;
		if(bgType == BG){
			bg.setBackgroundResource(R.drawable.lmall_tryout_center_essence_goods_comment_item_bg);
		}else if(bgType == BG_DOWN){
			bg.setBackgroundResource(R.drawable.lmall_tryout_center_essence_goods_comment_item_down_bg);
		}
		//点击事件
		convertView.setOnClickListener(new OpenReportListClickListener(this, context, tryId));

	}

	private static class OpenReportListClickListener implements View.OnClickListener {
		final TryOutCenterEssenceGoodsMoreDataHolder holder;
		private final Context context;
		private final String tryId;
		
		OpenReportListClickListener(final TryOutCenterEssenceGoodsMoreDataHolder holder, final Context context, final String tryId) {
			this.holder = holder;
			this.context = context;
			this.tryId = tryId;
		}
		
		@Override
		public void onClick(final View view) {
			// GenericActivity gets the title under the TITLE_NAME extra and an Action of type
			// EssenceReportList carrying tryId under the ACTION extra; these keys and the type
			// string must match what the activity reads.
			final Intent intent = new Intent(this.context, GenericActivity.class);
			intent.putExtra("android.intent.extra.TITLE_NAME", "报告列表");
			final Action action = new Action();
			action.setType("EssenceReportList");
			action.put("tryId", this.tryId);
			intent.putExtra("android.intent.extra.ACTION", action);
			this.context.startActivity(intent);
		}
	}

}

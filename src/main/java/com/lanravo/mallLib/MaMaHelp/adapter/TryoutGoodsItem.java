package com.lanravo.mallLib.MaMaHelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.adapter.data.holder.ListItem;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutCenterMyTryout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** One of my tryouts: picture, name, quota and applicants, state. */
public class TryoutGoodsItem extends ListItem {

	public TryoutGoodsItem(TryoutCenterMyTryout tryout, DisplayImageOptions options) {
		super(tryout, options);
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		View view = LayoutInflater.from(context).inflate(R.layout.lmall_tryout_center_mytryout_item, null);
		onUpdateView(context, position, view, data);
		return view;
	}

	@Override
	public void onUpdateView(Context context, int position, View view, Object data) {
		TryoutCenterMyTryout tryout = (TryoutCenterMyTryout) data;
		ImageLoader.getInstance().displayImage(tryout.goods_thumb, (ImageView) view.findViewById(R.id.ivIcon), getDisplayImageOptions()[0]);
		((TextView) view.findViewById(R.id.tvTitle)).setText(tryout.goods_name);
		((TextView) view.findViewById(R.id.tvApplyNum)).setText(context.getString(R.string.tryout_center_day_num_text)
				.replace("{1}", String.valueOf(tryout.amount)).replace("{2}", String.valueOf(tryout.apply_nums)));
		((TextView) view.findViewById(R.id.tvStatus)).setText(tryout.status_msg);
		view.findViewById(R.id.btnCheck).setVisibility(View.GONE);
		view.findViewById(R.id.btnEdit).setVisibility(View.GONE);
	}
}

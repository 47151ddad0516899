/*
 * Draws one tryout goods row from an inflated layout. onCreateView inflates the layout and
 * immediately binds it through onUpdateView, which fills the picture, the name and a counts line
 * from a TryoutCenterEssenceGoodsInfo.
 */
package com.lanravo.mallLib.MaMaHelp.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.a.b.a.a_2;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutCenterEssenceGoodsInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** A tryout goods row of the essence list: picture, name, applicants and reports. */
public class GoodsListItem extends a_2 {

	public GoodsListItem(TryoutCenterEssenceGoodsInfo goods, DisplayImageOptions options) {
		super(goods, options);
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		// Inflated without a parent, so the layout root's own size parameters are dropped.
		View view = LayoutInflater.from(context).inflate(R.layout.lmall_tryout_center_essence_goods_item, null);
		onUpdateView(context, position, view, data);
		return view;
	}

	@Override
	public void onUpdateView(Context context, int position, View view, Object data) {
		// In the counts line, every {1} in the string resource becomes apply_nums and every {2}
		// becomes getReportNums(), e.g. 12 and 3.
		TryoutCenterEssenceGoodsInfo goods = (TryoutCenterEssenceGoodsInfo) data;
		ImageLoader.getInstance().displayImage(goods.goods_thumb, (ImageView) view.findViewById(R.id.ivIcon), getDisplayImageOptions()[0]);
		((TextView) view.findViewById(R.id.tvTitle)).setText(goods.goods_name);
		((TextView) view.findViewById(R.id.tvNum)).setText(context.getString(R.string.tryout_center_essence_goods_num_text)
				.replace("{1}", String.valueOf(goods.apply_nums)).replace("{2}", String.valueOf(goods.getReportNums())));
	}
}

/*
 * Draws a sideways-scrolling row of goods cells, one per element of the row's list, and exposes
 * goodsCell so TopAdItem builds its cells the same way. Each cell shows a thumbnail, a name and a
 * yen-prefixed price, and opens the goods' page through GotoPageUtil with page type "4". The
 * content is fixed at creation because onUpdateView does nothing.
 */
package com.lanravo.mallLib.MaMaHelp.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.adapter.list.item.ListItem;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.Mall.entity.SpecialSelling.TodayHotGoods;
import com.lanravo.mallLib.utils.GotoPageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** Today's hot goods in one row that scrolls sideways; a goods opens its detail. */
public class HotGoodsItem extends ListItem {

	public HotGoodsItem(Object data, DisplayImageOptions... options) {
		super(data, options);
	}

	@Override
	public int getType() {
		return 4;
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		HorizontalScrollView view = new HorizontalScrollView(context);
		LinearLayout row = new LinearLayout(context);
		view.addView(row);
		// Each cell is a third of the screen wide, so three show at a time, e.g. 360 px on a 1080
		// px screen; further cells scroll off to the side.
		int width = context.getResources().getDisplayMetrics().widthPixels / 3;
		for (Object o : (List<?>) data) {
			TodayHotGoods g = (TodayHotGoods) o;
			row.addView(goodsCell(context, row, g.goods_id, g.goods_thumb, g.goods_name, g.shop_price, getDisplayImageOptions()[0]),
					new LinearLayout.LayoutParams(width, -2));
		}
		return view;
	}

	@Override
	public void onUpdateView(Context context, int position, View view, Object data) {
	}

	public static View goodsCell(final Context context, ViewGroup parent, final String id, String thumb, String name, String price,
			DisplayImageOptions options) {
		// parent is passed only so the layout root's own parameters are resolved; false leaves the
		// cell unattached so the caller adds it.
		View cell = LayoutInflater.from(context).inflate(R.layout.lmall_selling_goods_cell, parent, false);
		ImageLoader.getInstance().displayImage(thumb, (ImageView) cell.findViewById(R.id.goods_img), options);
		((TextView) cell.findViewById(R.id.goods_name)).setText(name);
		((TextView) cell.findViewById(R.id.goods_price)).setText("¥" + price);
		cell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// id is captured per cell, so each cell opens its own goods.
				GotoPageUtil.mallGotoPage(context, "4", id, null);
			}
		});
		return cell;
	}
}

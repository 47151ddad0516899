/*
 * Binds one inflated sale row from a SellingItem: the banner picture, the name, discount and
 * notice text, and a click that chooses where to go. There is no getType override, so the row type
 * comes from ListItem.
 */
package com.lanravo.mallLib.MaMaHelp.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.adapter.list.item.ListItem;

import com.lanravo.MaMaMall.R;
import com.lanravo.MaMaMall.SecKillListActivity;
import com.lanravo.mallLib.MaMaHelp.Mall.entity.SellingItem;
import com.lanravo.mallLib.utils.GotoPageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** One sale venue or seckill round of the feed; a tap opens it. */
public class SellingGoodsItem extends ListItem {

	public SellingGoodsItem(Object data, DisplayImageOptions... options) {
		super(data, options);
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		// Inflated with no parent, so the layout root's own size parameters are not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.lmall_selling_item, null);
		onUpdateView(context, position, view, data);
		return view;
	}

	@Override
	public void onUpdateView(final Context context, int position, View view, Object data) {
		final SellingItem item = (SellingItem) data;
		ImageLoader.getInstance().displayImage(item.banner, (ImageView) view.findViewById(R.id.selling_banner), getDisplayImageOptions()[0]);
		((TextView) view.findViewById(R.id.selling_name)).setText(item.spec_name);
		((TextView) view.findViewById(R.id.selling_discount)).setText(item.discount);
		((TextView) view.findViewById(R.id.selling_notice)).setText(item.notice);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Three cases: type 1 opens SecKillListActivity with spec_id as the extra "id".
				// Otherwise typeid "0" opens page type "2" for spec_id. Any other typeid, null
				// included since "0".equals tolerates it, routes typeid with ad_link.
				if (item.type == 1) {
					context.startActivity(new Intent(context, SecKillListActivity.class).putExtra("id", item.spec_id));
				} else if ("0".equals(item.typeid)) {
					GotoPageUtil.mallGotoPage(context, "2", item.spec_id, null);
				} else {
					GotoPageUtil.mallGotoPage(context, item.typeid, item.ad_link, null);
				}
			}
		});
	}
}

/*
 * Feeds an expandable list for the order confirmation. Each group is an OrderGoodsList and its
 * children are the ShoppingCarList goods in that group's list. Group rows reuse the cart's
 * business-title layout and show the group title with its total price. Child rows reuse the cart
 * item layout with the selection checkbox hidden, and show name, price, quantity, attributes, a
 * country flag and a thumbnail through the shared ImageLoader. Ids are plain positions, and no
 * child can be selected.
 */
package com.lanravo.MaMaMall;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.mallLib.MaMaHelp.domain.OrderGoodsList;
import com.lanravo.mallLib.MaMaHelp.domain.ShoppingCarList;
import com.lanravo.mallLib.view.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The order confirmation's goods: one group per warehouse with its subtotal, the goods under it.
 */
public class MallOrderConfirmGoodsListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<OrderGoodsList> groups;
	/**
	 * One option set serves both the flag and the thumbnail, with the loading drawable as
	 * placeholder.
	 */
	private DisplayImageOptions options = Utilities.createNoRoundedDisplayImageOptions(R.drawable.lmall_goodspicloadingsamll, true, true);

	public MallOrderConfirmGoodsListAdapter(Context context, List<OrderGoodsList> groups) {
		this.mContext = context;
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes every group has a non-null list.
		return groups.get(groupPosition).list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).list.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as ids; hasStableIds returning false tells the list not to rely on them
		// across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when none is recycled; all fields below are set again
			// each time, so a recycled row shows no stale data.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lmall_shoppingcar_business_title, parent, false);
		}
		OrderGoodsList group = groups.get(groupPosition);
		((TextView) convertView.findViewById(R.id.txt_goods_business_title)).setText(mContext.getString(R.string.lmall_order_group_title, group.title, group.total_price));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lmall_shoppingcar_item, parent, false);
			// The checkbox is hidden once, when the row is inflated; recycled child rows already
			// have it hidden.
			convertView.findViewById(R.id.cb_child_choice).setVisibility(View.GONE);
		}
		// The cast requires every child in a group's list to be a ShoppingCarList.
		ShoppingCarList goods = (ShoppingCarList) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.tvName)).setText(goods.goods_name);
		((TextView) convertView.findViewById(R.id.tvPrice)).setText("¥" + goods.shop_price);
		((TextView) convertView.findViewById(R.id.tvNum)).setText("x" + goods.goods_number);
		TextView tvAttr = (TextView) convertView.findViewById(R.id.tvAttr);
		// Visibility is set on every bind because a recycled row may still show an earlier item's
		// attributes.
		tvAttr.setVisibility(TextUtils.isEmpty(goods.product_attr) ? View.GONE : View.VISIBLE);
		tvAttr.setText(goods.product_attr);
		ImageView ivCountry = (ImageView) convertView.findViewById(R.id.ivHaiTaoContry);
		// The flag is hidden when there is no image URL and is loaded only when there is one.
		ivCountry.setVisibility(TextUtils.isEmpty(goods.country_img) ? View.GONE : View.VISIBLE);
		if (!TextUtils.isEmpty(goods.country_img)) {
			ImageLoader.getInstance().displayImage(goods.country_img, ivCountry, options);
		}
		// The thumbnail is always requested, with the same placeholder options.
		ImageLoader.getInstance().displayImage(goods.goods_thumb, (ImageView) convertView.findViewById(R.id.ivIcon), options);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Goods rows do not respond to taps.
		return false;
	}
}

/*
 * Supplies the separator row between highlighted goods groups in the trial-center list. It
 * inflates a layout whose top line is shown or hidden according to hideLine, and fixes the row to
 * a set height.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import adapter.list.data.holder.BaseDataHolder;
import adapter.list.data.holder.ViewsHolder;

import com.lanravo.MaMaMall.R;

//试用服务，精华试用商品分隔线数据项的holder
public class TryOutCenterEssenceGoodsDivideDataHolder extends BaseDataHolder {
	public boolean hideLine;//是否隐藏顶部的线

	public TryOutCenterEssenceGoodsDivideDataHolder(Object data) {
		super(data);
	}

	@Override
	public int getType() {
		// Type code 4, distinct from the comment (2) and more (3) holders.
		return 4;
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.lmall_tryout_center_essence_goods_divide_item, null);
		ImageView lineUp = (ImageView)convertView.findViewById(R.id.lineUp);
		if(hideLine){
			// INVISIBLE keeps the line's space, so the row height is the same whether the line is
			// shown or not.
			lineUp.setVisibility(View.INVISIBLE);
		}else{
			lineUp.setVisibility(View.VISIBLE);
		}
		
		int min_height = context.getResources().getDimensionPixelSize(R.dimen.tryout_center_essence_goods_divide_item_height);
		// The root is inflated without a parent, so the XML's own layout params are dropped; these
		// give it full width and the dimen height in pixels inside an AbsListView.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, min_height);
		convertView.setLayoutParams(lp);
		
		// onCreateView applies hideLine itself rather than calling onUpdateView, so both methods
		// must keep the same visibility rule.
		convertView.setTag(new ViewsHolder(lineUp));
		return convertView;
	}

	@Override
	public void onUpdateView(Context context, int position, View convertView, Object data) {
		View[] views = ((ViewsHolder) convertView.getTag()).getViews();
		ImageView lineUp = (ImageView) views[0];
		if(hideLine){
			lineUp.setVisibility(View.INVISIBLE);
		}else{
			lineUp.setVisibility(View.VISIBLE);
		}

	}

}

/*
 * Builds and refreshes one day-title row of a list from a String title. The row at position 0 gets
 * the started icon, pink text and a hidden top line, and every later row gets the unstarted icon,
 * the other text color and a visible top line. onCreateView inflates the layout and stores the
 * three views in an ItemViewHolder tag, and onUpdateView reads them back by index to restyle a
 * reused row.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.a.b.a.BaseDataHolder;
import b.a.b.a.ItemViewHolder;

import com.lanravo.MaMaMall.R;

/**
 * @类    描述：试用中心首页日期标题DataHolder
 * 
 */
public class TryOutCenterIndexDayTitleDataHolder extends BaseDataHolder {

	public TryOutCenterIndexDayTitleDataHolder(Object data) {
		super(data);
	}

	@Override
	public int getType() {
		// Every instance reports type 0, so all rows of this holder share one view type.
		return 0;
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		// The data must be a String, or this cast throws ClassCastException.
		String title = (String) data;
		View convertView = LayoutInflater.from(context).inflate(R.layout.lmall_tryout_center_index_day_title, null);
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		ImageView lineTop = (ImageView) convertView.findViewById(R.id.lineTop);
		tvTitle.setText(title);
		if (position == 0) {
			ivIcon.setImageResource(R.drawable.lmall_tryout_center_index_day_started);
			// INVISIBLE rather than GONE hides the top line of the first row while keeping its
			// space, so the row layout does not shift.
			lineTop.setVisibility(View.INVISIBLE);
			tvTitle.setTextColor(context.getResources().getColor(R.color.lmall_pink));
		} else {
			ivIcon.setImageResource(R.drawable.lmall_tryout_center_index_day_unstart);
			lineTop.setVisibility(View.VISIBLE);
			tvTitle.setTextColor(context.getResources().getColor(R.color.lmall_tryout_center_index_day_title_text_color));
		}
		// The views go in the order icon, title, line, which must match indexes 0, 1 and 2 read
		// back in onUpdateView.
		ItemViewHolder viewHolder = new ItemViewHolder(ivIcon, tvTitle, lineTop);
		convertView.setTag(viewHolder);
		return convertView;
	}

	@Override
	public void onUpdateView(Context context, int position, View convertView, Object data) {
		String title = (String) data;
		// The convertView must come from onCreateView, or its tag is not an ItemViewHolder and
		// this cast fails.
		ItemViewHolder viewHolder = (ItemViewHolder) convertView.getTag();
		View[] viewArray = viewHolder.getViews();
		ImageView ivIcon = (ImageView) viewArray[0];
		TextView tvTitle = (TextView) viewArray[1];
		ImageView lineTop = (ImageView) viewArray[2];
		tvTitle.setText(title);
		// Both branches set every styled property, so a reused row that was at position 0 is fully
		// reset when shown at another position, and the other way round.
		if (position == 0) {
			ivIcon.setImageResource(R.drawable.lmall_tryout_center_index_day_started);
			lineTop.setVisibility(View.INVISIBLE);
			tvTitle.setTextColor(context.getResources().getColor(R.color.lmall_pink));
		} else {
			ivIcon.setImageResource(R.drawable.lmall_tryout_center_index_day_unstart);
			lineTop.setVisibility(View.VISIBLE);
			tvTitle.setTextColor(context.getResources().getColor(R.color.lmall_tryout_center_index_day_title_text_color));
		}
	}

}

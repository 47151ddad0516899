/*
 * Lays out share targets as grid cells, each a centred TextView with the icon above the title.
 */
package com.lanravo.mallLib.adapter.grid;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanravo.mallLib.model.ShareItem;

import java.util.List;

/** Share targets of the share dialog: icon over title. */
public class ShareGridAdapter extends BaseAdapter {
	private final Context context;
	private final List<ShareItem> datas;

	public ShareGridAdapter(Context context, List<ShareItem> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cells are plain TextViews made here, so a recycled convertView can be cast directly.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			// Gravity is set only on creation; reused cells keep it.
			tv.setGravity(Gravity.CENTER);
		}
		ShareItem item = datas.get(position);
		tv.setText(item.title);
		// The second argument is the top drawable, so the icon sits above the text.
		tv.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
		return tv;
	}
}

/*
 * Lays titles side by side in one padded row. onCreateView builds the empty row, and onUpdateView
 * refills it from a string array each time it binds.
 */
package com.lanravo.mallLib.MaMaHelp.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.adapter.list.item.ListItem;

import com.lanravo.MaMaMall.SecKillListActivity;

/** A section header: its first title, and a second one that opens the flash sale. */
public class SectionTitleItem extends ListItem {

	public SectionTitleItem(String[] titles) {
		super(titles);
	}

	@Override
	public int getType() {
		return 3;
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		LinearLayout view = new LinearLayout(context);
		// 10 dp converted to pixels, e.g. density 3.0 gives 30 px on every side.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		onUpdateView(context, position, view, data);
		return view;
	}

	@Override
	public void onUpdateView(final Context context, int position, View view, Object data) {
		LinearLayout row = (LinearLayout) view;
		// Clearing first keeps a reused row from stacking the old titles next to the new ones.
		row.removeAllViews();
		String[] titles = (String[]) data;
		for (int i = 0; i < titles.length; i++) {
			TextView title = new TextView(context);
			title.setText(titles[i]);
			title.setTextSize(16);
			// Index 0 gets one colour and no click; every later title gets the other colour and
			// opens SecKillListActivity.
			title.setTextColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#E8336A"));
			if (i > 0) {
				title.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(context, SecKillListActivity.class));
					}
				});
			}
			// Width 0 with weight 1 splits the row equally, e.g. two titles get half each.
			row.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
		}
	}
}

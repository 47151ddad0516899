/*
 * Keeps the dot strip under the detail gallery in step with the selection: each selection walks
 * the owning activity's llPoint children and gives the selected index one image and every other
 * dot the other.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanravo.MaMaMall.R;

/** Marks the dot of the selected picture. */
class TryOutGoodsDetailActivity$GetDetailTask$1 implements AdapterView.OnItemSelectedListener {
	final TryOutGoodsDetailActivity$GetDetailTask task;

	TryOutGoodsDetailActivity$GetDetailTask$1(TryOutGoodsDetailActivity$GetDetailTask task) {
		this.task = task;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		LinearLayout points = task.owner.llPoint;
		// Each child is cast to ImageView, so llPoint must hold only ImageViews.
		for (int i = 0; i < points.getChildCount(); i++) {
			((ImageView) points.getChildAt(i)).setImageResource(i == position ? R.drawable.lmall_dot_focused_white : R.drawable.lmall_current_page_unselect);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}

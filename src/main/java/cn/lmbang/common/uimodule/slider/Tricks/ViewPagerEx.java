/*
 * ViewPager subclass that adds no behaviour of its own; its OnPageChangeListener only re-declares
 * the support library's callbacks under this class's name.
 */
package cn.lmbang.common.uimodule.slider.Tricks;

import android.content.Context;
import android.support.v4.view.ViewPager;

/** The pager inside a SliderLayout. */
public class ViewPagerEx extends ViewPager {
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	public ViewPagerEx(Context context) {
		super(context);
	}
}

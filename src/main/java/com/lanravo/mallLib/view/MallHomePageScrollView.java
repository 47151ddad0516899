/*
 * ScrollView that stores a ScrollViewListener passed to setScrollViewListener; each scroll change
 * is handed to ScrollView's own onScrollChanged.
 */
package com.lanravo.mallLib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MallHomePageScrollView extends ScrollView {  
	/**
	 * Null until setScrollViewListener is called, and replaced by each later call.
	 */
	private ScrollViewListener scrollListener = null;  

	public MallHomePageScrollView(Context context, AttributeSet attrs,  
			int defStyle) {  
		super(context, attrs, defStyle);  
	}  

	public MallHomePageScrollView(Context context, AttributeSet attrs) {  
		super(context, attrs);  
	}  

	public MallHomePageScrollView(Context context) {  
		super(context);  
	}  

	@Override  
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {  
		super.onScrollChanged(x, y, oldx, oldy);  
	}  

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {  
		this.scrollListener = scrollViewListener;  
	}  
}

/*
 * Base for rows drawn by a DataHolder. Each of getType, onCreateView and onUpdateView asks
 * holder() for a new holder and forwards to it. Subclasses therefore build the holder from their
 * current fields every time, and no holder state lasts between calls.
 */
package com.lanravo.mallLib.MaMaHelp.listitem;

import android.content.Context;
import android.view.View;

import b.a.b.a.a_2;
import cn.lmbang.ui.adapterview.DataHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** A row drawn by one of the tryout centre's essence holders. */
abstract class HolderListItem extends a_2 {

	HolderListItem(Object data, DisplayImageOptions... options) {
		super(data, options);
	}

	abstract DataHolder holder();

	@Override
	public int getType() {
		return holder().getType();
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		return holder().onCreateView(context, position, data);
	}

	@Override
	public void onUpdateView(Context context, int position, View view, Object data) {
		holder().onUpdateView(context, position, view, data);
	}
}

/*
 * Abstract row built on the list.item ListItem, so its data and image options end up stored by the
 * cn.lmbang DataHolder.
 */
package b.a.b.a;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import base.adapter.list.item.ListItem;

/** A row of a MultiTypeAdapter. */
public abstract class a_2 extends ListItem {
	public a_2(Object data, DisplayImageOptions... options) {
		super(data, options);
	}
}

/*
 * Abstract row whose data and image options are stored by the cn.lmbang DataHolder; subclasses
 * still owe onCreateView and onUpdateView.
 */
package base.adapter.list.item;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.lmbang.ui.adapterview.DataHolder;

/** A row of an LMListAdapter. */
public abstract class ListItem extends DataHolder {
	public ListItem(Object data, DisplayImageOptions... options) {
		super(data, options);
	}
}

/*
 * Abstract row base that forwards its data and image options unchanged to the common framework
 * DataHolder, leaving all view work to subclasses.
 */
package base.adapter.data.holder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import common.framework.adapter.holder.DataHolder;

/** A row of a LazyLoadAdapter. */
public abstract class ListItem extends DataHolder {
	public ListItem(Object data, DisplayImageOptions... options) {
		super(data, options);
	}
}

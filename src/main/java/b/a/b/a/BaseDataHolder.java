/*
 * Abstract row base that hands its data and image options unchanged to the common framework
 * DataHolder constructor.
 */
package b.a.b.a;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import common.framework.adapter.holder.DataHolder;

public abstract class BaseDataHolder extends DataHolder {
	public BaseDataHolder(Object data, DisplayImageOptions... options) {
		super(data, options);
	}
}

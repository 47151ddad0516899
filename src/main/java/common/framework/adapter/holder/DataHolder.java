/*
 * Puts the library DataHolder under this package; data and image options pass straight through.
 */
package common.framework.adapter.holder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public abstract class DataHolder extends cn.lmbang.ui.adapterview.DataHolder {
	public DataHolder(Object data, DisplayImageOptions... options) {
		super(data, options);
	}
}

/*
 * Abstract base for list rows that passes its row data and image options straight to the cn.lmbang
 * DataHolder constructor.
 */
package adapter.list.data.holder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.lmbang.ui.adapterview.DataHolder;

public abstract class BaseDataHolder extends DataHolder {
	public BaseDataHolder(Object data, DisplayImageOptions... options) {
		super(data, options);
	}
}

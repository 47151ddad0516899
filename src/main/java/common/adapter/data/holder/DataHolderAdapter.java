package common.adapter.data.holder;

import android.content.Context;

import cn.lmbang.ui.adapterview.GenericAdapter;

public class DataHolderAdapter extends GenericAdapter {
	public DataHolderAdapter(Context context) {
		super(context);
	}

	/** The holder index that a (possibly wrapped) gallery position shows. */
	public int getRealPosition(int position) {
		return getCount() == 0 ? 0 : position % getCount();
	}
}

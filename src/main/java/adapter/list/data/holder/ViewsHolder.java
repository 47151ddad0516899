/*
 * Passes a row's child views unchanged to the cn.lmbang ViewHolder, which keeps them as one array.
 */
package adapter.list.data.holder;

import android.view.View;

import cn.lmbang.ui.adapterview.ViewHolder;

public class ViewsHolder extends ViewHolder {
	public ViewsHolder(View... views) {
		super(views);
	}
}

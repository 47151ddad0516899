/*
 * Puts the library ViewHolder under this package, passing its views through unchanged.
 */
package common.framework.adapter.holder;

import android.view.View;

public class ViewHolder extends cn.lmbang.ui.adapterview.ViewHolder {
	public ViewHolder(View... views) {
		super(views);
	}
}

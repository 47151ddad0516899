/*
 * Passes a row's child views unchanged to the common framework ViewHolder.
 */
package b.a.b.a;

import android.view.View;

import common.framework.adapter.holder.ViewHolder;

public class ItemViewHolder extends ViewHolder {
	public ItemViewHolder(View... views) {
		super(views);
	}
}

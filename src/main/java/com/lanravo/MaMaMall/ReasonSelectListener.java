package com.lanravo.MaMaMall;

import java.util.ArrayList;
import java.util.Set;

import android.content.DialogInterface;
import android.widget.TextView;

/** A reason picked in MallRefund's dialog: its title is shown and its id kept as the reason view's tag. */
class ReasonSelectListener implements DialogInterface.OnClickListener {

	private final MallRefund activity;
	private final String[] items;
	private final ArrayList<String> keys;

	ReasonSelectListener(MallRefund activity, String[] items, Set<String> keys) {
		this.activity = activity;
		this.items = items;
		this.keys = new ArrayList<String>(keys);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.reasonText = items[which];
		activity.reasonView.setTag(keys.get(which));
		((TextView) activity.reasonView).setText(items[which]);
	}
}

/*
 * Callback for a tap on a reload screen, given the tapped view.
 */
package com.lanravo.mallLib.view;

import android.view.View;

public interface OnReloadClickListener {
	void OnReloadClick(View v);
}

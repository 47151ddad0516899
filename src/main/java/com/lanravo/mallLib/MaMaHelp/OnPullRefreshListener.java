/*
 * Callback that a pull-to-refresh list calls once a pull is long enough and released.
 */
package com.lanravo.mallLib.MaMaHelp;

public interface OnPullRefreshListener {
	void onRefresh();
}

/*
 * Turns a pull-to-refresh on the chat list into a call to the chat's loadHistoryAsync.
 */
package com.lanravo.mallLib.MaMaHelp;

class HistoryRefreshListener implements PullToRefreshListView.OnRefreshListener {
	private final SendSecretSmsNew chat;

	HistoryRefreshListener(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	public void onRefresh() {
		chat.loadHistoryAsync();
	}
}

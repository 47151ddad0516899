/*
 * HistoryLoadingRunnable for the chat screen that adds no behaviour of its own.
 */
package com.lanravo.mallLib.MaMaHelp;

class RouteLoadingRunnable extends HistoryLoadingRunnable {
	RouteLoadingRunnable(SendSecretSmsNew chat) {
		super(chat);
	}
}

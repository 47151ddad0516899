/*
 * Posts one message with its type to a fixed recipient uid over HTTP, on whatever thread runs it.
 * It then passes the outcome to the activity on the UI thread. Success reloads the message list
 * from the top; failure hides the loading state and shows the error.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import com.lanravo.mallLib.MaMaHelp.AppConstants;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/** Sends a message to the mall's customer service, then reloads the list. */
class SendMessageTask implements Runnable {
	/**
	 * Sent as the "to" parameter of every message.
	 */
	private static final String SERVICE_UID = "13724805";
	private final MessageListActivity activity;
	private final String message;
	private final String type;

	SendMessageTask(MessageListActivity activity, String message, String type) {
		this.activity = activity;
		this.message = message;
		this.type = type;
	}

	@Override
	public void run() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("to", SERVICE_UID);
		params.put("content", message);
		params.put("type", type);
		// Shown if the request or the parsing throws.
		String msg = Login.NetError;
		try {
			JSONObject json = new JSONObject(HttpRequest.sendPostRequestWithMd5(activity, AppConstants.apiHost + "/chat/send", params));
			// A null value stands for success; otherwise it holds the server's message.
			msg = "0".equals(json.getString("ret")) ? null : json.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String error = msg;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					activity.loadMessages(true);
				} else {
					activity.hideLoading();
					activity.showShortToast(error);
				}
			}
		});
	}
}

/*
 * Send-button handler for text. It builds the outgoing message with the static outgoing helper,
 * which VoiceUploadRunnable also uses. It then pushes a JSON copy through chatClient when one
 * exists, stores the message in chatDb, clears the input and refreshes the list.
 */
package com.lanravo.mallLib.MaMaHelp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.view.View;

import com.lanravo.mallLib.MaMaHelp.domain.GroupChatMsgDb;

/** Sends the typed text, if any, and keeps it in the thread as sending. */
class TextSendListener implements View.OnClickListener {
	private final SendSecretSmsNew chat;

	TextSendListener(SendSecretSmsNew chat) {
		this.chat = chat;
	}

	static GroupChatMsgDb outgoing(SendSecretSmsNew chat, String mtype, String text) {
		GroupChatMsgDb m = new GroupChatMsgDb();
		m.mtype = mtype;
		m.text = text;
		m.uid = Login.getUid(chat);
		m.face = Login.getFace(chat);
		m.uname = Login.getNickname(chat);
		// sendOr is "2" with a chat client and "0" without one; cid is the current time in
		// milliseconds, while id and timestamp start empty.
		m.sendOr = chat.chatClient != null ? "2" : "0";
		m.id = "";
		m.gid = chat.roomId;
		m.cid = String.valueOf(System.currentTimeMillis());
		m.timestamp = "";
		m.unread = "1";
		return m;
	}

	public void onClick(View v) {
		String text = chat.inputEditText.getText().toString().trim();
		// Because the text is trimmed first, whitespace-only input sends nothing.
		if ("".equals(text)) {
			return;
		}
		GroupChatMsgDb m = outgoing(chat, "100", text);
		try {
			JSONObject data = new JSONObject().put("mtype", m.mtype).put("text", text).put("uid", m.uid).put("face", m.face)
					.put("uname", m.uname).put("", m.cid);
			if (chat.chatClient != null) {
				chat.chatClient.a("", new JSONArray().put(new JSONObject().put("", chat.roomId).put("type", "2").put("data", data)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		chat.chatDb.insertMessage(m, m.uid);
		chat.inputEditText.setText("");
		new ChatRefreshRunnable(chat).run();
	}
}

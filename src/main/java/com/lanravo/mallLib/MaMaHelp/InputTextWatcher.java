/*
 * Swaps two chat buttons as the input text changes. After each edit exactly one of sendButton and
 * sendTextButton is visible.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/** The send button shows only while there is text. */
class InputTextWatcher implements TextWatcher {
	private final SendSecretSmsNew chat;

	InputTextWatcher(SendSecretSmsNew chat, EditText input) {
		this.chat = chat;
	}

	public void afterTextChanged(Editable s) {
		// The text is trimmed first, so input of only spaces, such as "   ", counts as empty and
		// keeps sendButton showing.
		boolean empty = "".equals(s.toString().trim());
		chat.sendButton.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
		chat.sendTextButton.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

/*
 * Text watcher bound to one EditText; it rewrites the text after each change.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Groups a card number in fours with spaces while it is typed. */
public class TryoutTextWater implements TextWatcher {
	private final EditText editText;

	public TryoutTextWater(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String digits = s.toString().replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			// A space goes before every fourth character after the first, so "123456789" becomes
			// "1234 5678 9".
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		// Writing back only when the text differs ends the recursion: setText fires this watcher
		// again, and the second pass finds the text already grouped. The cursor then moves to the
		// end.
		if (!sb.toString().equals(s.toString())) {
			editText.setText(sb);
			editText.setSelection(sb.length());
		}
	}
}

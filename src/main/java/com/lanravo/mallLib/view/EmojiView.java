/*
 * A six-column grid of the names in R.array.emoji_names; a tap inserts the tapped name in brackets
 * into the EditText bound last. bindEditText, setTargetEditText and setEditText all set the same
 * field, so any one of them binds.
 */
package com.lanravo.mallLib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import com.lanravo.mallLib.R;

/** A panel of emoji; a tap writes the emoji's code, e.g. "[微笑]", at the cursor of the bound field. */
public class EmojiView extends GridView {
	private EditText mEditText;

	public EmojiView(Context context) {
		this(context, null);
	}

	public EmojiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(6);
		final String[] names = getResources().getStringArray(R.array.emoji_names);
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps before any field is bound do nothing.
				if (mEditText != null) {
					// getSelectionStart gives -1 when the field has no selection; clamping to 0
					// inserts at the start instead of throwing.
					int at = Math.max(mEditText.getSelectionStart(), 0);
					mEditText.getText().insert(at, "[" + names[position] + "]");
				}
			}
		});
	}

	public void bindEditText(EditText editText) {
		mEditText = editText;
	}

	public void setTargetEditText(EditText editText) {
		mEditText = editText;
	}

	public void setEditText(EditText editText) {
		mEditText = editText;
	}
}

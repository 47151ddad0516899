/*
 * Full-screen picture browser built in code: a black FrameLayout holds a Gallery fed by
 * TryoutGalleryAdapter, plus a white label centred at the top that is kept in the static textView.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.TextView;

import com.lanravo.mallLib.MaMaHelp.BaseActivity;

import java.util.ArrayList;

/** Shows the local pictures of extra imageArrayList from extra position, with "n/total" on top. */
public class TryoutGalleryActivity extends BaseActivity {
	/**
	 * Because the field is static, it outlives the activity unless onDestroy clears it.
	 */
	static TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		Gallery gallery = new Gallery(this);
		textView = new TextView(this);
		textView.setTextColor(Color.WHITE);
		root.addView(gallery);
		root.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
		ArrayList<String> paths = getIntent().getStringArrayListExtra("imageArrayList");
		gallery.setAdapter(new TryoutGalleryAdapter(this, paths));
		// The position extra must be a decimal string; if it is missing or not a number, this
		// throws NumberFormatException.
		gallery.setSelection(Integer.parseInt(getIntent().getStringExtra("position")));
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void onDestroy() {
		// The field is cleared only while it still holds this activity's label, so a newer
		// instance that has already replaced it keeps its own.
		if (textView != null && textView.getContext() == this) {
			textView = null;
		}
		super.onDestroy();
	}
}

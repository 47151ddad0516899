/*
 * A centred spinner-and-text placeholder that starts in the loading state. Callers switch it with
 * setloadEnd or setloadEmpty; a tap while the spinner is hidden returns it to loading and calls
 * the listener, so the caller must end or empty it again afterwards.
 */
package com.lanravo.mallLib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravo.mallLib.R;

/**
 * The screen shown in place of content: loading, or empty with a tap that asks the listener to
 * load again.
 */
public class ClickScreenToReload extends LinearLayout {
	private ProgressBar mProgress;
	private TextView mText;
	private OnReloadClickListener mListener;

	public ClickScreenToReload(Context context) {
		this(context, null);
	}

	public ClickScreenToReload(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context);
		addView(mProgress);
		mText = new TextView(context);
		mText.setGravity(Gravity.CENTER);
		addView(mText);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The visible spinner serves as an in-progress flag: taps during loading are
				// ignored, so one reload is not started twice.
				if (mListener != null && mProgress.getVisibility() != View.VISIBLE) {
					setLoading();
					mListener.OnReloadClick(v);
				}
			}
		});
		// Loading from construction, so taps do nothing until setloadEnd or setloadEmpty is
		// called.
		setLoading();
	}

	public void setReloadClick(OnReloadClickListener listener) {
		mListener = listener;
	}

	public void setLoading() {
		mProgress.setVisibility(View.VISIBLE);
		mText.setText(R.string.reload_loading);
	}

	public void setloadEnd() {
		mProgress.setVisibility(View.GONE);
		// The end state also clears the text, leaving the view blank.
		mText.setText("");
	}

	public void setloadEmpty() {
		mProgress.setVisibility(View.GONE);
		mText.setText(R.string.reload_empty);
	}
}

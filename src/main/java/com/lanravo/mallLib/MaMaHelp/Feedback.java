/*
 * Sends the trimmed feedback text on the base executor while a loading dialog shows, refusing
 * empty text. Back on the UI thread it hides the dialog, then either thanks and closes or toasts
 * the error.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;

/**
 * 意见反馈
 */
public class Feedback extends BaseActivity {

	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_feedback);
		initTitle(getString(R.string.lmall_feedback));
		initViews();
	}

	@Override
	protected void initViews() {
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		findViewById(R.id.feedback_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showShortToast(R.string.feedback_empty);
			return;
		}
		showLoadingDialog(this);
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				// Stays null when the call throws, which is shown as the network error.
				String[] result = null;
				try {
					result = MallNetManager.loadFeedBack(Feedback.this, content);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String[] r = result;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoading(Feedback.this);
						if (r == null) {
							showShortToast(Login.NetError);
						} else if ("0".equals(r[0])) {
							showShortToast(R.string.feedback_thanks);
							finish();
						} else {
							showShortToast(r[1]);
						}
					}
				});
			}
		});
	}
}

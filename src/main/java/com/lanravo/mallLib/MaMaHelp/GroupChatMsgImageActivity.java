/*
 * Shows one local picture full screen and reports the user's choice back to the caller. The caller
 * passes the file in the "path" extra, and reads the "flag" extra of the result.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.utils.FinalBitmap;

/** Shows the picture at extra path; answers flag "back" to pick another or "ok" to use it. */
public class GroupChatMsgImageActivity extends BaseActivity {

	private View btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_chat_msg_image);
		FinalBitmap.display((ImageView) findViewById(R.id.ivImage), "file://" + getIntent().getStringExtra("path"));
		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		findViewById(R.id.btnOk).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The result is always RESULT_OK, so the caller must read the flag. Only btnBack gives
		// "back"; btnOk and any other view give "ok".
		setResult(RESULT_OK, new Intent().putExtra("flag", v == btnBack ? "back" : "ok"));
		finish();
	}
}

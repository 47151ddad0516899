/*
 * Shows a notice screen with a back button and a fixed title, and puts its content in a single
 * DynamicNoticeFragment placed in the content container.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;

/**
 * 通知
 */
public class NoticeActivity extends BaseActivity{

	@Override
	protected void initViews() {
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_screen);
		final Button btnBack = (Button) findViewById(R.id.btnBack);
		TextView textTitle = (TextView) findViewById(R.id.textTitle);
		btnBack.setOnClickListener(new NoticeBackClickListener(this));
		textTitle.setText("通知");
		((TextView)findViewById(R.id.moreTxt)).setVisibility(View.GONE);
		// On recreation the fragment manager restores the fragment it already holds, so adding
		// only on a fresh start avoids a second copy.
		if (savedInstanceState == null) {
			DynamicNoticeFragment reviewFragment = new DynamicNoticeFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.content, reviewFragment, "DynamicNoticeFragment")
					.commit();
		}
	}



	
}

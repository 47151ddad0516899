/*
 * Shows a refund result with two buttons. Back closes the screen. The other button records a visit
 * statistic and an analytics event, then opens MallMainActivity and closes. Every click first goes
 * to BaseActivity.onClick.
 */
package com.lanravo.MaMaMall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;

import java.util.HashMap;

public class MallRefundResult extends BaseActivity {

	private Button backBtn;
	
	private Button again_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_mall_refund_result);
		initViews();
	}

	@Override
	protected void initViews() {
		// initViews depends on setContentView having run first; it registers this activity as the
		// listener for both buttons.
		backBtn = (Button) findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		
		again_btn =(Button) findViewById(R.id.again_btn);
		again_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == backBtn) {
			finish();
		} else if(v == again_btn){
			if ("lamall".equals("lamall")) {
				Tools.collectMamaMallButtonStringData(this,"null", "null","visit");
			}
			// The event payload is the user's analytics info without keys AAB and AAH, plus DAA
			// set to "11", sent as event "50001".
			HashMap<String, String> hashMapForUM = Login.getUserInfoForUM(this);
			hashMapForUM.remove("AAB");
			hashMapForUM.remove("AAH");
			hashMapForUM.put("DAA", "11");
			MobclickAgent.onEvent(this, "50001", hashMapForUM);
			Intent intent = new Intent();
			intent.setClass(this, MallMainActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
}

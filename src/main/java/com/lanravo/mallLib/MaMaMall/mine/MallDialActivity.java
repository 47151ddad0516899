/*
 * Help and customer-service screen with one onClick for every tap. The button and the third row
 * open SendSecretSmsNew with a fixed uid and nickname. The phone text and the fourth row open the
 * dialer with that text. The first row opens WebActivity on the FAQ page, and the second opens
 * Feedback.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.Feedback;
import com.lanravo.mallLib.MaMaHelp.SendSecretSmsNew;
import com.lanravo.mallLib.MaMaHelp.WebActivity;

public class MallDialActivity extends BaseActivity {
	private Button mall_dial_btn;
	private TextView mall_dial_tv;
	private TextView tvName;
	private RelativeLayout relativeLayout1;
	private RelativeLayout relativeLayout2;
	private RelativeLayout relativeLayout3;
	private RelativeLayout relativeLayout4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_mall_dial);
		initViews();
	}
	@Override
	protected void initViews() {
		mall_dial_btn=(Button) findViewById(R.id.mall_dial_btn);
		mall_dial_tv=(TextView) findViewById(R.id.mall_dial_tv);
		mall_dial_btn.setOnClickListener(this);
		mall_dial_tv.setOnClickListener(this);
		findViewById(R.id.back_layout).setOnClickListener(this);
		tvName = (TextView)findViewById(R.id.txt_title_text);
		tvName.setText("客服与帮助");
		relativeLayout1 = (RelativeLayout)findViewById(R.id.layout1);
		relativeLayout2 = (RelativeLayout)findViewById(R.id.layout2);
		relativeLayout3 = (RelativeLayout)findViewById(R.id.layout3);
		relativeLayout4 = (RelativeLayout)findViewById(R.id.layout4);
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);
		relativeLayout3.setOnClickListener(this);
		relativeLayout4.setOnClickListener(this);
	}
	private int timeCounter=0;
	@Override
	public void onClick(View v) {
		if (v == mall_dial_btn) {
			
			// The constants differ, so this comparison is always false and only the else branch
			// runs. The other branch would load the class by name and add FLAG_ACTIVITY_NEW_TASK.
			if("lamall".equals("lmbang")){
				try {
					Class<?> name = Class.forName("com.lanravo.MaMaHelp.SendSecretSmsNew");
					Intent intent = new Intent(this, name);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("uid", "13724805");
					intent.putExtra("nickname", "商城客服");
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				Intent intent = new Intent(MallDialActivity.this, SendSecretSmsNew.class);
				intent.putExtra("uid", "13724805");
				intent.putExtra("nickname", "商城客服");
				startActivity(intent);
			}
		}else if (v == mall_dial_tv) {
			// The number is whatever the text view shows, so the layout text decides what is
			// dialed. ACTION_DIAL only fills in the dialer and places no call.
			String number=mall_dial_tv.getText().toString();
			Intent intent=new Intent("android.intent.action.DIAL",Uri.parse("tel:"+number));
			startActivity(intent);
		}else if(v.getId() == R.id.back_layout){
			finish();
		}else if(v == relativeLayout1){
			Intent intent = new Intent(MallDialActivity.this, WebActivity.class);
			intent.putExtra("title", "使用帮助");
			// Built from Define.host, not the mall_host used by the address API.
			intent.putExtra("url", Define.host + "/other/mall_faq.html");
			startActivity(intent);
		}else if(v == relativeLayout2){
			Intent intent = new Intent(MallDialActivity.this, Feedback.class);
			startActivity(intent);
		}else if(v == relativeLayout3){
			// The same always-false comparison, so the else branch opens the same chat as the dial
			// button.
			if("lamall".equals("lmbang")){
				try {
					Class<?> name = Class.forName("com.lanravo.MaMaHelp.SendSecretSmsNew");
					Intent intent = new Intent(this, name);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("uid", "13724805");
					intent.putExtra("nickname", "商城客服");
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				Intent intent = new Intent(MallDialActivity.this, SendSecretSmsNew.class);
				intent.putExtra("uid", "13724805");
				intent.putExtra("nickname", "商城客服");
				startActivity(intent);
			}
			
		}else if(v == relativeLayout4){
			// The same dialer action as tapping the phone text.
			String number=mall_dial_tv.getText().toString();
			Intent intent=new Intent("android.intent.action.DIAL",Uri.parse("tel:"+number));
			startActivity(intent);
		}
	} 
}

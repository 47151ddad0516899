/*
 * Shows the steps for receiving a tryout item and sends the user on to
 * TryoutInputBankCardActivity. onCreate collects the goods id, tryout id, day item and detail from
 * intent extras, then calls initViews. When a tryout id is known, getGoodsInfo requests the goods
 * detail on executorService, and updateBaseUIHandler parses it into dayItem, replaces tryid and
 * goods_id, and draws it through initBaseViewSecond. The next button reads these fields when
 * clicked, so it passes whatever the latest response set.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.utils.DialogUtils;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiveTreasureFlowActivity extends MallTryoutBaseActivity {

	Dialog loadingDialog;
	TryOutGoodsDetail tryOutGoodsDetail;
	TryoutCenterDay.TryoutCenterDayItem day;
	Button nextButton;
	String goods_id;
	String tryid;
	
	@Override
	protected void initViews() {
		nextButton = (Button) findViewById(R.id.go_button);
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReceiveTreasureFlowActivity.this,TryoutInputBankCardActivity.class);
				intent.putExtra("goodsId", goods_id);
				intent.putExtra("refer", "trycenter");
				// refid comes from day first and is then overwritten by tryid when tryid is
				// non-null; the two differ only after a "tryId" extra or the detail response
				// changed tryid.
				if (day != null && day.id != null) {
					intent.putExtra("refid", day.id);
				}
				if (tryid != null) {
					intent.putExtra("refid", tryid);
				}
				if (tryOutGoodsDetail != null) {
					intent.putExtra("detail", tryOutGoodsDetail);
				}
				intent.putExtra("bfrom", "trycenter");
				startActivity(intent);
			}
		});
		if(day!=null){
			initBaseView(day);
		}
		
		if(!StringUtils.isEmpty(tryid)){
			getGoodsInfo(tryid);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_receivetreasureflow);
		initTitle("领取宝贝流程");
		loadingDialog = DialogUtils.createLoadingDialog(this,"请稍后....");
		// The "goodsid" and "tryId" string extras are read after the day item, so they take
		// precedence over its goods_id and id.
		if(getIntent().getSerializableExtra("tryoutcenterdayitem")!=null){
			day = (TryoutCenterDay.TryoutCenterDayItem) getIntent().getSerializableExtra("tryoutcenterdayitem");
			goods_id = day.goods_id;
			tryid = day.id;
		}
		if(getIntent().getSerializableExtra("detail")!=null){
			tryOutGoodsDetail = (TryOutGoodsDetail) getIntent().getSerializableExtra("detail");
		}
		
		if(getIntent().getStringExtra("goodsid")!=null){
			goods_id = getIntent().getStringExtra("goodsid");
		}
		
		if(getIntent().getStringExtra("tryId")!=null){
			tryid = getIntent().getStringExtra("tryId");
		}
		
		// Must run after the fields above are set, because initViews uses day and tryid.
		initViews();
		
	}
	/**
	 * Always dismisses the dialog if it is showing. Only what 1 is parsed; what 0 just ends the
	 * loading state.
	 */
	Handler updateBaseUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(loadingDialog!=null){
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}
			switch (msg.what) {
				case 1:
					String data = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(data);
						// Requires ret to be present, since a missing key throws and aborts the
						// parse; its value is not compared.
						json.getString("ret");
						json = json.getJSONObject("data");
						dayItem = new TryoutGoodsBaseInfo();
						dayItem.id = json.getString("id");
						tryid = dayItem.id;
						dayItem.goods_id = json.getString("goods_id");
						goods_id = dayItem.goods_id;
						dayItem.goods_name = json.getString("goods_name");
						dayItem.goods_thumb = json.getString("goods_thumb");
						dayItem.goods_price = json.getString("goods_price");
						// A non-numeric end_time throws and is caught below, after tryid and
						// goods_id have already been replaced, so initBaseViewSecond is skipped.
						dayItem.end_time = Long.parseLong(json.getString("end_time"));
						dayItem.amount = json.optString("amount");
						dayItem.apply_nums = json.optString("apply_nums");
						dayItem.topic_number = json.optString("topic_number");
						// When the array has entries, the first element's thumb replaces the
						// goods_thumb set above; an empty array keeps the earlier value.
						JSONArray thumb = json.getJSONArray("goods_thumb");
						if (thumb.length() > 0) {
							JSONObject obj = thumb.getJSONObject(0);
							dayItem.goods_thumb = obj.getString("thumb");
						}
						initBaseViewSecond(dayItem);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
		
	};
	TryoutGoodsBaseInfo dayItem;
	/**
	 * Shows the dialog only if it is not already showing. The worker always sends a message, what
	 * 1 with the body or what 0, so the handler can close the dialog either way.
	 */
	private void getGoodsInfo(final String tryoutId){
		if (loadingDialog!=null && !loadingDialog.isShowing()) loadingDialog.show();
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("id", tryoutId);
				String url = ApiConfig.tryoutBaseUrl + "/api-trycenter-goods/detail";
				String data = HttpUtils.request(ReceiveTreasureFlowActivity.this, url, params);
				Message msg = new Message();
				if(!StringUtils.isEmpty(data)){
					msg.what = 1;
					msg.obj = data;
				}else{
					msg.what = 0;
				}
				updateBaseUIHandler.sendMessage(msg);
			}
		});
	}
	
}

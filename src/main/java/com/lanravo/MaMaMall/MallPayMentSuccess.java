/*
 * Shows the result of a paid order. onCreate reads order_sn from the launching intent; with none,
 * it opens the order list and closes. Otherwise it shows a touch-blocking loading overlay, and
 * loadOrderSuccess calls getOrderSuccess on a background thread. That call parses status, address,
 * express, score, has_child and ads into fields, then posts a runnable that fills the views,
 * checks the user level, animates the score tip and builds the ad slider. Errors send the user to
 * the order list or to login. The fields are written on the worker thread and read inside the UI
 * runnable.
 */
package com.lanravo.MaMaMall;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lmbang.common.uimodule.slider.SliderTypes.BaseSliderView;
import cn.lmbang.common.uimodule.slider.Tricks.ViewPagerEx;

import com.cmcc.sdk.CmccDataStatistics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.Mall.entity.SpecialSelling;
import com.lanravo.mallLib.MaMaHelp.domain.MallAddress;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.CrashHandler;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.MaMaMall.mine.MallOrderList;
import com.lanravo.mallLib.utils.GotoPageUtil;
import com.lanravo.mallLib.view.slider.SliderLayout;
import com.lanravo.mallLib.view.slider.TextSliderView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MallPayMentSuccess extends BaseActivity implements View.OnClickListener{
	/**
	 * Assigned to CrashHandler.current_classname in both onCreate and onResume.
	 */
	private String tag = "MallPayMentSuccess";
	private Button orderDetailBtn, uploadIdBtn;
	private ImageView backIV, buySuccessIV;
	
	private TextView txtTitle,recipientsNameTV,deliveryTV,recipientsAddressTV,recipientsPhoneTV,buySuccessTipsTV,buySuccessTV;
	/**
	 * All of these are filled from the response's data object by getOrderSuccess; code picks which
	 * action button shows and has_child picks where the order button leads.
	 */
	private String order_sn, code, title, sub_title, express, score, has_child;
	private MallAddress mallAddress;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashHandler.current_classname = tag;
		Intent intent = getIntent();
		if(intent != null && intent.hasExtra("order_sn")) {
			order_sn = getIntent().getStringExtra("order_sn");
		}
		// Without an order number there is nothing to query, so the screen opens the order list
		// and closes before any layout is set.
		if(TextUtils.isEmpty(order_sn)) {
			intent.setClass(this, MallOrderList.class);
			startActivity(new Intent(this,MallOrderList.class));
			finish();
		} else {
			setContentView(R.layout.lmall_mall_payment_success);
			initViews();
		}
	}

	protected void onResume() {
		super.onResume();
		CrashHandler.current_classname = tag;
		MobclickAgent.onResume(this);
		CmccDataStatistics.onStart(this);
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	protected void onStop() {
		super.onStop();
		CmccDataStatistics.onStop(this);
	}

	private Animation mAnimation;
	private ImageButton circleBtn;
	private LinearLayout progress_ll;
	private Button scoreTipsBtn;
	/**
	 * Must run after setContentView; it binds every view the worker's UI runnable touches before
	 * loadOrderSuccess starts the request as its last step.
	 */
	protected void initViews() {
		scoreTipsBtn = (Button) findViewById(R.id.score_tips_btn);
		progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
		progress_ll.setVisibility(View.VISIBLE);
		// 加载中遮罩拦截所有触摸事件
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so the content underneath can't be tapped
				// until hideProgress hides the overlay.
				return true;
			}
		});
		circleBtn = ((ImageButton) findViewById(R.id.circle_btn));
		circleBtn.setOnClickListener(this);
		Tools.startCircleLoading(this, circleBtn, mAnimation);
		
		
		// Created before the load starts so the worker thread can write the address fields into
		// it.
		mallAddress = new MallAddress();
		backIV = (ImageView) findViewById(R.id.back_button);
		backIV.setOnClickListener(this);
		txtTitle = (TextView) findViewById(R.id.txt_title_text);
		txtTitle.setText("支付成功");
		buySuccessIV = (ImageView) findViewById(R.id.buy_success_iv);
		
		orderDetailBtn = (Button) findViewById(R.id.order_detail_btn);
		orderDetailBtn.setOnClickListener(this);
		uploadIdBtn = (Button) findViewById(R.id.upload_id_btn);
		uploadIdBtn.setOnClickListener(this);
		
		recipientsNameTV = (TextView) findViewById(R.id.recipients_name_tv);
		deliveryTV = (TextView) findViewById(R.id.delivery_tv);
		
		recipientsAddressTV =(TextView)findViewById(R.id.recipients_address_tv);
		recipientsPhoneTV =(TextView)findViewById(R.id.recipients_phone_tv);
		
		buySuccessTipsTV = (TextView) findViewById(R.id.buy_success_tips_tv);
		buySuccessTV = (TextView) findViewById(R.id.buy_success_tv);
		
		payment_success_rl = (RelativeLayout) findViewById(R.id.payment_success_rl);
		recipients_address_rl = (RelativeLayout) findViewById(R.id.recipients_address_rl);
		delivery_rl =(RelativeLayout) findViewById(R.id.delivery_rl);
		// True asks for the score tip animation when the response carries a nonzero score.
		loadOrderSuccess(true);
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by identity; any other view falls through to BaseActivity.onClick.
		if(v == backIV) {
			finish();
		} else if(v == orderDetailBtn) {
			// 跳转到订单详情页
			if("1".equals(has_child)) {
				// 父订单的订单列表
				Intent intent = new Intent(this,MallOrderList.class);
				startActivity(intent);
			} else {
				// 子订单的订单详情
				Intent intent = new Intent(this,MallOrderDetailActivity.class);
				intent.putExtra("order_sn",order_sn);
				startActivity(intent);
			}
		} else if(v == uploadIdBtn) { 
			// 跳转到上传身份证页面
			Intent intent = new Intent();
			intent.setClass(this, MallInputAddress.class);
			intent.putExtra("flag", "update");
			intent.putExtra("isIdCardMark", "2");
			intent.putExtra("order_flag", true);
			intent.putExtra("order_sn", order_sn);	
			// Launched for a result with request code 390, passing the order number and update
			// flags.
			startActivityForResult(intent , 390);
		} else {
			super.onClick(v);
		}
	}

	/**
	 * Runs on the inherited executorService. getUserLevel returns a status in [0], the old level
	 * in [1] and the new level in [2]. The dialog shows only when the new level is numerically
	 * higher; for example, old "2" and new "3" shows an upgrade to "3". A non-numeric level throws
	 * and is caught here.
	 */
	private void userLevelUpgrade() {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String[] data = MallNetManager.getUserLevel(MallPayMentSuccess.this);
					if(data != null && "0".equals(data[0])) {
						final String oldLv = data[1];
						final String newLv =data[2];
						if(Integer.parseInt(newLv) > Integer.parseInt(oldLv)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Tools.showGradeUpgrade(MallPayMentSuccess.this,newLv);
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Blocking network call that must run off the main thread; loadOrderSuccess calls it from its
	 * own thread. It returns true only when ret is "0", including when the data object fails to
	 * parse.
	 */
	public Boolean getOrderSuccess(final String order_sn, final boolean scoreTipsBln){
		
		String uriAPI = Define.mall_host + "/api-user-order/success";
		try {
			LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
			hashmap.put("order_sn", order_sn);
			String strResult = HttpRequest.sendGetRequestWithMd5(this, uriAPI, hashmap);
				
			JSONObject jsonObject;
			
			try {
				// A body that is not valid JSON shows a busy toast on the UI thread and redirects
				// to the order list.
				jsonObject = new JSONObject(strResult);
			} catch (JSONException e) {
				 runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MallPayMentSuccess.this, "网络繁忙,请稍后再试！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.setClass(MallPayMentSuccess.this, MallOrderList.class);
						startActivity(intent);
						finish();
					}
				});
				return false;
			}
			
			// getString throws when ret or msg is missing, which lands in the outer catch and
			// shows the failed-request toast.
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			
			// ret "0" means success, "100001" means not logged in, and any other value shows msg
			// and goes to the order list.
			if("0".equalsIgnoreCase(ret)){
				try {
					// A missing data, status or addr object throws here; the inner catch hides the
					// overlay and the method still returns true with the views left unfilled.
					JSONObject statusObject = jsonObject.getJSONObject("data").getJSONObject("status");
					JSONObject addrObject = jsonObject.getJSONObject("data").getJSONObject("addr");
					code = statusObject.optString("code");
					title = statusObject.optString("title");
					sub_title = statusObject.optString("sub_title");
					mallAddress.name = addrObject.optString("consignee");
					mallAddress.details = addrObject.optString("details");
					mallAddress.phone = addrObject.optString("mobile");
					mallAddress.city = addrObject.optString("city");
					mallAddress.prov = addrObject.optString("province");
					mallAddress.district = addrObject.optString("district");
					express = jsonObject.getJSONObject("data").optString("express");
					score = jsonObject.getJSONObject("data").optString("score");
					JSONObject jsonData = jsonObject.getJSONObject("data");
					
					
					// When the key is absent, has_child keeps its earlier value.
					if (jsonData.has("has_child")) {
						has_child = jsonData.optString("has_child");
					}
					
					if(jsonData.has("ad_list")) {
						String strAd = jsonData.optString("ad_list");
						// The length check skips short values such as "[]" or "null" before Gson
						// parses them; a parse error leaves banners unchanged.
						if(!TextUtils.isEmpty(strAd) && strAd.length()>10){
							Gson gson = new Gson();
							try {
								banners = gson.fromJson(strAd, new TypeToken<ArrayList<SpecialSelling.SpecialSellingAd>>() {
								}.getType());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
					// Views may only be touched on the UI thread, so all display work is posted
					// here and reads the fields set above.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							buySuccessIV.setVisibility(View.VISIBLE);
							payment_success_rl.setVisibility(View.VISIBLE);
							recipients_address_rl.setVisibility(View.VISIBLE);
							delivery_rl.setVisibility(View.VISIBLE);
							recipientsNameTV.setText("收货人: " + mallAddress.name);
							recipientsAddressTV.setText("收货地址: " + mallAddress.prov + " " + mallAddress.city + " " + mallAddress.district + " " + mallAddress.details);
							recipientsPhoneTV.setText(mallAddress.phone);
							
							buySuccessTipsTV.setText(sub_title);
							buySuccessTV.setText(title);
							// "100" shows the order button and "200" shows the ID upload button;
							// any other code leaves both as the layout defines them.
							if("100".equals(code)){
								orderDetailBtn.setVisibility(View.VISIBLE);
								uploadIdBtn.setVisibility(View.GONE);
							}else if("200".equals(code)){
								orderDetailBtn.setVisibility(View.GONE);
								uploadIdBtn.setVisibility(View.VISIBLE);
							}
							deliveryTV.setText(express);
							
							// The level check starts only after a successful order load.
							userLevelUpgrade();
							// A score of "0" or "" shows no tip; for example, score "5" shows "+5"
							// on a red background.
							if(scoreTipsBln && !"0".equals(score) && !"".equals(score)){
								scoreTipsBtn.setBackgroundResource(R.drawable.lmall_tips_red_bg);
								scoreTipsBtn.setText("+"+score);
								Tools.scoreTipsAnimation(MallPayMentSuccess.this, scoreTipsBtn);
							}
							
							ad(banners);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					hideProgress();
				}catch (Exception e) {
					e.printStackTrace();
					hideProgress();
				}
				// This also runs after the catches above and again in loadOrderSuccess; each extra
				// call only repeats the hide.
				hideProgress();
				return true;
				
			}else if("100001".equals(ret)){				
				// 跳转到登陆页面
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MallPayMentSuccess.this, "没有登录或登录超时", Toast.LENGTH_LONG).show();
					}
				});
				// Closes this screen and sends the user to login, returning false.
				finish();
				startActivity(new Intent(this, Login.class));
				return false;
			}else{
				showShortToast( msg );
				Intent intent = new Intent();
				intent.setClass(this, MallOrderList.class);
				startActivity(intent);
				finish();
			}

		} catch (final Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MallPayMentSuccess.this, "请求失败", Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					intent.setClass(MallPayMentSuccess.this, MallOrderList.class);
					startActivity(intent);
					finish();
				}
			});
		}
		return false;
	}

	private RelativeLayout payment_success_rl,recipients_address_rl,delivery_rl;

	/**
	 * The hideProgress after the call clears the overlay even on paths inside getOrderSuccess that
	 * never hide it.
	 */
	private void loadOrderSuccess(final boolean scoreTipsBln){
		new Thread(new Runnable() {
			public void run() {
				try {
					getOrderSuccess(order_sn, scoreTipsBln);
					hideProgress();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}).start();
		
		
	}
	
	
	/**
	 * Posts to the UI thread and then hides the overlay after a 200 ms delay, using a Handler
	 * created there.
	 */
	private void hideProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Handler x = new Handler();
			    x.postDelayed(new Runnable() {
					@Override
					public void run() {
						progress_ll.destroyDrawingCache();
						progress_ll.setVisibility(android.view.View.GONE);
					}
				}, 200);
			}
		});
	}
	public SliderLayout mDemoSlider;
	private ArrayList<SpecialSelling.SpecialSellingAd> banners;
	
	/**
	 * For each ad it adds one hollow indicator dot and one slide, and passes the loop index to the
	 * slide. Nothing happens when the list is null or empty.
	 */
	private void ad(ArrayList<SpecialSelling.SpecialSellingAd> adList){
		if(adList!=null && !adList.isEmpty()){
			findViewById(R.id.rlAd).setVisibility(View.VISIBLE);
			mDemoSlider = (SliderLayout)findViewById(R.id.slider);
			final LinearLayout llPoint = (LinearLayout) findViewById(R.id.llPoint);
			
			final ArrayList<SpecialSelling.SpecialSellingAd> banners = adList;
			final Resources res = getResources();
			final int pointW = res.getDimensionPixelSize(R.dimen.tryout_center_essence_ad_point_width);
			final int pointMargin = res.getDimensionPixelSize(R.dimen.lmall_specialselling_item_ad_point_margin);
			int i = -1;
			for (SpecialSelling.SpecialSellingAd banner : banners) {
				i++;
				final ImageView iv = new ImageView(this);
				llPoint.addView(iv);
				// After addView, the parent LinearLayout has given the view its own params, so the
				// cast holds and the size can be set in place.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)iv.getLayoutParams();
				params.setMargins(pointMargin, 0, pointMargin, 0);
				params.height = pointW;
				params.width = pointW;
				iv.setLayoutParams(params);
				iv.setImageResource(R.drawable.lmall_specialselling_ad_point_hollow);
				
				final TextSliderView textSliderView = new TextSliderView(this,banner,i);
				textSliderView.image(banner.ad_img).setScaleType(BaseSliderView.ScaleType.Fit);
				mDemoSlider.addSlider(textSliderView);
				textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
					@Override
					public void onSliderClick(BaseSliderView sliderView) {
						if(sliderView!=null){
							// The tapped ad is read back from the slide view's tag rather than
							// from the loop variable.
							SpecialSelling.SpecialSellingAd banner = ((SpecialSelling.SpecialSellingAd)sliderView.getView().getTag(R.id.tag_first));
							String type = banner.typeid;
							GotoPageUtil.mallGotoPage(MallPayMentSuccess.this, type, banner.ad_link, null);
						}
					}
				});
			}
			
			// With a single ad there is nothing to cycle to, so auto-advance stops.
			if(banners.size() == 1) {
				mDemoSlider.stopAutoCycle();
			}
			
			mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
			mDemoSlider.setDuration(3200);
			mDemoSlider.getViewPager().setOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// The dot follows the slider's current position. The analytics string uses
					// position+1, so with ad id 7 on the second page it reads "bigger|2|7|0|"
					// followed by the link.
					int curPos = mDemoSlider.getCurrentPosition();
					int childCount = llPoint.getChildCount();
					for (int index = 0; index < childCount; index++) {
						ImageView iv = (ImageView) llPoint.getChildAt(index);
						if (curPos == index) {
							SpecialSelling.SpecialSellingAd banner = banners.get(curPos);
							Tools.collectMamaMallAdStringData(getApplicationContext(), "bigger|"+(position+1)+"|"+banner.ad_id+"|"+ 0+"|"+banner.ad_link);
							iv.setImageResource(R.drawable.lmall_specialselling_ad_point_solid);
						} else {
							iv.setImageResource(R.drawable.lmall_specialselling_ad_point_hollow);
						}
					}
				}
				@Override
				public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
				}
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The slider exists only when ads were shown, so the null check covers screens with no
		// ads.
		if(mDemoSlider != null) {
			mDemoSlider.stopAutoCycle();
		}
	}
}

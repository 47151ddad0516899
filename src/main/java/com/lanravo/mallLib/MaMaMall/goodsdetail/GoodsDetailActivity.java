/*
 * Shows one goods detail page by hosting a GoodsDetailContainerFragment and passing it values read
 * from the launching Intent. onCreate wires the share, back and home buttons. It works out the
 * goods id, referrer and reference id from the extras, adds the container fragment only when none
 * is already tagged, and saves the referrer in default shared preferences. The back button and
 * onBackPressed both ask the inner GoodsDetailFragment first, then pop child fragments, and only
 * then close the screen.
 */
package com.lanravo.mallLib.MaMaMall.goodsdetail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.utils.AnalyticsEvent;

import java.util.HashMap;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity {

	private SharedPreferences sp;
	private String goodsId;
	private String mallrefer = "others";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_goodsdetailframe);

		View llShare = findViewById(R.id.llShare);
		// A share tap logs an analytics event and broadcasts a click with ClickType "0"; the share
		// itself is left to receivers of that action.
		llShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> hashMapForUM = Login.getUserInfoForUM(getApplicationContext());
				hashMapForUM.remove("AAB");
				hashMapForUM.remove("AAH");
				hashMapForUM.put("DBI", "2");
				MobclickAgent.onEvent(getApplicationContext(), "50004", hashMapForUM);
				Intent intent = new Intent("android.intent.action.GoodsDetailClick");
				intent.putExtra("ClickType", "0");
				sendBroadcast(intent);
			}
		});

		// 返回按钮
		View llBack = findViewById(R.id.llBack);
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodsDetailContainerFragment frag = (GoodsDetailContainerFragment) getSupportFragmentManager().findFragmentByTag(
						"GoodsDetailContainerFragment");
				// With no container or no inner detail fragment there is nothing to step back
				// through, so the screen closes.
				if (frag == null) {
					finish();
				} else {
					GoodsDetailFragment goodsDetailFragment = (GoodsDetailFragment) frag.getChildFragmentManager().findFragmentByTag("GoodsDetailFragment");
					if (goodsDetailFragment == null) {
						finish();
					} else {
						// A true result uses up the tap; otherwise the child back stack is popped
						// by one entry, and an empty stack closes the screen.
						if (goodsDetailFragment.isSecondDetailShow(true)) {
							// 如果正在现实卖家其他宝贝隐藏掉
						} else {
							if (frag.getChildFragmentManager().getBackStackEntryCount() > 0) {
								frag.getChildFragmentManager().popBackStackImmediate();
							} else {
								finish();
							}
						}
					}
				}
			}
		});

		// 回到商城首页的按钮
		final ImageView btnHome = (ImageView) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A home tap asks the mall home page to close, logs an event, then starts
				// MallMainActivity and finishes this screen.
				sendBroadcast(new Intent("close_mall_homepage_activity"));
				HashMap<String, String> hashMapForUM = Login.getUserInfoForUM(GoodsDetailActivity.this);
				hashMapForUM.remove("AAB");
				hashMapForUM.remove("AAH");
				hashMapForUM.put("DBJ", "1");
				MobclickAgent.onEvent(GoodsDetailActivity.this, "50005", hashMapForUM);
				Intent it = new Intent();
				it.setClass(GoodsDetailActivity.this, MallMainActivity.class);
				startActivity(it);
				finish();

			}
		});
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			mallrefer = intent.getStringExtra("mallrefer");
			String refer = intent.getStringExtra("refer");
			
			// The home button shows when mallrefer is "MallFound" or, failing that, when refer is
			// "trycenter"; its tag mirrors that it is visible.
			if ("MallFound".equals(mallrefer)) {
				btnHome.setVisibility(View.VISIBLE);
				btnHome.setTag("VISIBLE");
			} else if ("trycenter".equals(refer)) {
				btnHome.setVisibility(View.VISIBLE);
				btnHome.setTag("VISIBLE");
				
			}
			// refer falls back to mallrefer and later replaces it, so the referrer passed on and
			// saved is refer when set; a flash-sale row sends mallrefer "seckill" and no refer, so
			// both become "seckill".
			if (TextUtils.isEmpty(refer)) {
				refer = mallrefer;
			}
			String from = intent.getStringExtra("lmbang_from_activity_name");
			if (!TextUtils.isEmpty(from)) {
				AnalyticsEvent.mallGoodsDetailFrom(this, from);
			}
			boolean isSecondKillEntry = intent.getBooleanExtra("secondKill", false);
			goodsId = intent.getStringExtra("goodsId");
			// Any "ref" extra takes the goods id from "pushid" instead, and onBackPressed then
			// goes to MallMainActivity.
			if (getIntent().getStringExtra("ref") != null) {
				goodsId = getIntent().getStringExtra("pushid");
				cleanPushNotify();
			}
			String refId = intent.getStringExtra("refid");
			// A non-empty "refId" wins over "refid".
			if (!TextUtils.isEmpty(intent.getStringExtra("refId"))) {
				refId = intent.getStringExtra("refId");
			}
			String bfrom = intent.getStringExtra("bfrom");

			
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			GoodsDetailContainerFragment main = (GoodsDetailContainerFragment) getSupportFragmentManager().findFragmentByTag(
					"GoodsDetailContainerFragment");
			// After recreation the fragment manager already holds the tagged container, so it is
			// reused and only given the new arguments.
			if (main == null) {
				main = new GoodsDetailContainerFragment();
				t.add(R.id.content, main, "GoodsDetailContainerFragment");
			}
			mallrefer = refer;
			// Positions are fixed: goods id, flash-sale flag, referrer, reference id, refer and
			// bfrom; indexes 2 and 4 hold the same value here.
			main.setSerializable(new Object[] { goodsId, isSecondKillEntry, mallrefer, refId, refer, bfrom });
			t.commit();
		}

        // Without extras mallrefer keeps "others", and that is what gets saved.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.edit().putString("mallrefer", mallrefer).commit();
	}

	@Override
	protected void initViews() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Records the page on every resume.
		if ("lamall".equals("lamall")){
			Tools.collectMamaMallPageStringData(this, "goods_detail|GoodsDetailActivity");
		}
	}
	@Override
	public void onBackPressed() {
		GoodsDetailContainerFragment frag = (GoodsDetailContainerFragment) getSupportFragmentManager().findFragmentByTag(
				"GoodsDetailContainerFragment");
		if (frag != null) {
			GoodsDetailFragment goodsDetailFragment = (GoodsDetailFragment) frag.getChildFragmentManager().findFragmentByTag("GoodsDetailFragment");
			// A launch carrying "ref" goes to MallMainActivity instead of the previous screen.
			if (getIntent().getStringExtra("ref") != null) {
				startActivity(new Intent(this, MallMainActivity.class));
				finish();
			} else if (goodsDetailFragment == null) {
				super.onBackPressed();
			} else {
				if (goodsDetailFragment.isSecondDetailShow(true)) {
					// 如果正在现实卖家其他宝贝隐藏掉
				} else {
					// Pops the inner back stack first, then the activity's own, and uses the
					// default back action only when both are empty.
					if (frag.getChildFragmentManager().popBackStackImmediate()) {
					} else {
						if (getSupportFragmentManager().popBackStackImmediate()) {
						} else {
							super.onBackPressed();
						}
					}
				}
			}
		} else {
			super.onBackPressed();
		}
	}
}

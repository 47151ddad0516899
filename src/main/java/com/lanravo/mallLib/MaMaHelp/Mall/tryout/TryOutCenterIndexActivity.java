/*
 * Shows the try-out center screen with two tabs, a day list and an essence list, each hosted in
 * its own FrameLayout and filled by a fragment found by tag. onCreate starts on the essence tab
 * and wires the tab buttons to swap highlight, visibility and fragment. It forwards the caller's
 * fromlmTry boolean extra into every fragment it creates. A "ref" extra of "push" switches the
 * opening tab to the day list, and any non-null ref makes the back key open MallMainActivity
 * instead of returning to the previous screen. The region is fetched once on a background thread
 * and cached in default shared preferences.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.lanravo.mallLib.MaMaMall.mine.GenericActivity;

public class TryOutCenterIndexActivity extends BaseActivity {

	/**
	 * Bundle key used both to read the boolean extra from the starting intent and to pass it on as
	 * a fragment argument; an absent extra becomes false.
	 */
	public static final String LMB_TRY = "fromlmTry";
	Context mContext;
	/**
	 * Holds the "ref" extra only when it is non-empty; stays null otherwise.
	 */
	String ref;
	/**
	 * Default shared preferences, assigned before getRegion runs so the background task can write
	 * to it.
	 */
	SharedPreferences sp;

	@Override
	public void onBackPressed() {
		// Any non-null ref, even an empty string, leads to the mall main screen, and this activity
		// is closed so it is not left underneath.
		if (getIntent().getStringExtra("ref") != null) {
			Intent intent = new Intent(this, MallMainActivity.class);
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.lmall_tryout_center_index);
		((Button) findViewById(R.id.btnBack))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Calls finish directly, so unlike the hardware back key it never
						// redirects to MallMainActivity.
						finish();
					}
				});
		((ImageView) findViewById(R.id.btnMyTryout))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TryOutCenterIndexActivity.this,
								GenericActivity.class);
						// GenericActivity receives the Action with type MyTryout and the title as
						// intent extras.
						Action action = new Action();
						action.setType("MyTryout");
						intent.putExtra("android.intent.extra.TITLE_NAME", "我的试用");
						intent.putExtra("android.intent.extra.ACTION", action);
						startActivity(intent);
					}
				});
		final FrameLayout dayContent = (FrameLayout)findViewById(R.id.dayContent);
		final FrameLayout essenceContent = (FrameLayout)findViewById(R.id.essenceContent);
		final TextView btnDay = (TextView) findViewById(R.id.btnDay);
		final TextView btnEssence = (TextView) findViewById(R.id.btnEssence);
		// The starting look matches the essence tab, the same state that btnEssence's handler
		// sets.
		btnEssence.setBackgroundResource(R.drawable.lmall_tab3_highlight);
		btnEssence.setTextColor(getResources().getColor(R.color.lmall_white));
		btnDay.setBackgroundResource(R.drawable.lmall_tab1);
		btnDay.setTextColor(getResources().getColor(R.color.lmall_midBlack));
		dayContent.setVisibility(View.GONE);
		essenceContent.setVisibility(View.VISIBLE);
		btnDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("lamall".equals("lmbang")) {
					ScreenUtils.report(mContext, "10005", "58");
				}
				btnDay.setBackgroundResource(R.drawable.lmall_tab1_highlight);
				btnDay.setTextColor(getResources().getColor(R.color.lmall_white));
				btnEssence.setBackgroundResource(R.drawable.lmall_tab3);
				btnEssence.setTextColor(getResources().getColor(R.color.lmall_midBlack));
				dayContent.setVisibility(View.VISIBLE);
				essenceContent.setVisibility(View.GONE);
				FragmentManager fragmentManager = getSupportFragmentManager();
				Fragment fragment = fragmentManager.findFragmentByTag("TryOutCenterIndexDayFragment");
				// The first tap adds the day fragment under its tag; later taps replace it with a
				// new instance, so the day list is rebuilt on each tap.
				if (fragment == null) {
					fragment = new TryOutCenterIndexDayFragment();
					Bundle bundle = new Bundle();
					bundle.putBoolean(LMB_TRY, getIntent().getBooleanExtra(LMB_TRY, false));
					fragment.setArguments(bundle);
					fragmentManager.beginTransaction()
							.add(R.id.dayContent, fragment, "TryOutCenterIndexDayFragment").commit();
				} else {
					fragment = new TryOutCenterIndexDayFragment();
					Bundle bundle = new Bundle();
					bundle.putBoolean(LMB_TRY, getIntent().getBooleanExtra(LMB_TRY, false));
					fragment.setArguments(bundle);
					fragmentManager.beginTransaction()
							.replace(R.id.dayContent, fragment, "TryOutCenterIndexDayFragment").commit();
				}
			}
		});
		btnEssence.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("lamall".equals("lmbang")) {
					ScreenUtils.report(mContext, "10005", "37");
				}
				btnEssence.setBackgroundResource(R.drawable.lmall_tab3_highlight);
				btnEssence.setTextColor(getResources().getColor(R.color.lmall_white));
				btnDay.setBackgroundResource(R.drawable.lmall_tab1);
				btnDay.setTextColor(getResources().getColor(R.color.lmall_midBlack));
				dayContent.setVisibility(View.GONE);
				essenceContent.setVisibility(View.VISIBLE);
				FragmentManager fragmentManager = getSupportFragmentManager();
				Fragment fragment = fragmentManager.findFragmentByTag("TryOutCenterEssenceFragment");
				// Same add-then-replace pattern as the day tab, keyed by the essence tag, so each
				// tap installs a fresh essence fragment.
				if (fragment == null) {
					fragment = new TryOutCenterEssenceFragment();
					Bundle bundle = new Bundle();
					bundle.putBoolean(LMB_TRY, getIntent().getBooleanExtra(LMB_TRY, false));
					fragment.setArguments(bundle);
					fragmentManager.beginTransaction()
							.add(R.id.essenceContent, fragment, "TryOutCenterEssenceFragment").commit();
				} else {
					fragment = new TryOutCenterEssenceFragment();
					Bundle bundle = new Bundle();
					bundle.putBoolean(LMB_TRY, getIntent().getBooleanExtra(LMB_TRY, false));
					fragment.setArguments(bundle);
					fragmentManager.beginTransaction()
							.replace(R.id.essenceContent, fragment, "TryOutCenterEssenceFragment").commit();
				}
			}
		});
		// Runs only on a fresh start; after recreation the fragment manager restores the tagged
		// essence fragment, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			Fragment fragment = new TryOutCenterEssenceFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean(LMB_TRY, getIntent().getBooleanExtra(LMB_TRY, false));
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.essenceContent, fragment, "TryOutCenterEssenceFragment").commit();
		}

		// Must be set before getRegion, since the worker thread uses sp.
		sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		getRegion();

		if (!StringUtils.isEmpty(getIntent().getStringExtra("ref"))) {
			ref = getIntent().getStringExtra("ref");
			// For ref "push" the day tab is shown at launch; the tag lookup keeps a restored day
			// fragment from being added twice.
			if (ref.equals("push")) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				Fragment fragment = fragmentManager.findFragmentByTag("TryOutCenterIndexDayFragment");
				if (fragment == null) {
					fragment = new TryOutCenterIndexDayFragment();
					Bundle bundle = new Bundle();
					bundle.putBoolean(LMB_TRY, getIntent().getBooleanExtra(LMB_TRY, false));
					fragment.setArguments(bundle);
					fragmentManager.beginTransaction()
							.add(R.id.dayContent, fragment, "TryOutCenterIndexDayFragment").commit();
				}
				btnDay.setBackgroundResource(R.drawable.lmall_tab1_highlight);
				btnDay.setTextColor(getResources().getColor(R.color.lmall_white));
				btnEssence.setBackgroundResource(R.drawable.lmall_tab3);
				btnEssence.setTextColor(getResources().getColor(R.color.lmall_midBlack));
				dayContent.setVisibility(View.VISIBLE);
				essenceContent.setVisibility(View.GONE);
			}
		}
	}

	private void getRegion() {
		// 获取地区
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String result = MallNetManager.getRegion(TryOutCenterIndexActivity.this);
					// An empty result leaves the cached area_string unchanged; a null result
					// throws here and is caught below, so nothing is written either.
					if (!result.equals("")) {
						sp.edit().putString("area_string", result).commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void initViews() {
	}

}

/*
 * Hosts the mall's five top-level tabs and routes every tab change through showTab. showTab
 * highlights the matching button and puts that tab's fragment into main_content under the tag
 * "tab"+index. It is reached from three places: the tab buttons, the tabType extra of the
 * launching intent (default 0), and a broadcast receiver. The receiver is registered in onCreate
 * and unregistered in onDestroy. It switches tab on GOTO_TAB_ACTION and finishes the activity on
 * CLOSE_ACTION.
 */
package com.lanravo.MaMaMall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanravo.mallLib.MaMaHelp.BaseActivity;

/**
 * The mall's home: its top-level pages in tabs (sale feed, categories, tryout centre, cart, mine).
 */
public class MallMainActivity extends BaseActivity {

	public static final String GOTO_TAB_ACTION = "android.intent.action.GotoTabAction";
	public static final String CLOSE_ACTION = "close_mall_homepage_activity";

	private static final int[] TAB_IDS = { R.id.tab_selling, R.id.tab_category, R.id.tab_tryout, R.id.tab_cart, R.id.tab_mine };

	/**
	 * Starts at -1 so that the first showTab call is not skipped as already shown, even when it is
	 * for tab 0.
	 */
	private int currentTab = -1;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (GOTO_TAB_ACTION.equals(intent.getAction())) {
				showTab(intent.getIntExtra("tabType", 0));
			} else {
				// The filter holds only the two actions, so this branch runs for CLOSE_ACTION.
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_main);
		initViews();
		IntentFilter filter = new IntentFilter(GOTO_TAB_ACTION);
		filter.addAction(CLOSE_ACTION);
		registerReceiver(receiver, filter);
		showTab(getIntent().getIntExtra("tabType", 0));
	}

	@Override
	protected void initViews() {
		for (int i = 0; i < TAB_IDS.length; i++) {
			// The position in TAB_IDS is also the tab number that showTab and createTab use, so
			// the button order must match createTab's branches.
			final int tab = i;
			findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showTab(tab);
				}
			});
		}
	}

	public void showTab(int tab) {
		// Out-of-range numbers are ignored and leave the screen as it is, for example tabType 7
		// from a broadcast. A tap on the current tab is also ignored.
		if (tab < 0 || tab >= TAB_IDS.length || tab == currentTab) {
			return;
		}
		currentTab = tab;
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setSelected(i == tab);
		}
		// Looks for a fragment under the same tag that the replace below uses, and builds a new
		// one only when none is found.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("tab" + tab);
		if (fragment == null) {
			fragment = createTab(tab);
		}
		// commitAllowingStateLoss does not throw when a broadcast switches tabs after the state
		// has been saved; such a switch may be lost when the activity is restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment, "tab" + tab).commitAllowingStateLoss();
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * Index 4, like any value not matched above, gives MallMineFragment; showTab passes only 0 to
	 * 4.
	 */
	private Fragment createTab(int tab) {
		if (tab == 0) {
			return new SpecialSellingFragment2();
		} else if (tab == 1) {
			return new MallCategoryMainFragment();
		} else if (tab == 2) {
			return new com.lanravo.mallLib.MaMaHelp.Mall.tryout.MallTryoutCenterFragment();
		} else if (tab == 3) {
			return new ShoppingCartFragment();
		}
		return new MallMineFragment();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

}

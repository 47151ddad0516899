package com.lanravo.MaMaMall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanravo.mallLib.MaMaHelp.BaseActivity;

/**
 * The mall's home: its top-level pages in tabs (sale feed, categories, tryout centre, cart, mine).
 */
public class MallMainActivity extends BaseActivity {

	public static final String GOTO_TAB_ACTION = "android.intent.action.GotoTabAction";
	public static final String CLOSE_ACTION = "close_mall_homepage_activity";

	private static final int[] TAB_IDS = { R.id.tab_selling, R.id.tab_category, R.id.tab_tryout, R.id.tab_cart, R.id.tab_mine };
	private static final int[] TAB_TITLES = { R.string.tab_selling, R.string.tab_category, R.string.tab_tryout, R.string.tab_cart, R.string.tab_mine };

	private int currentTab = -1;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (GOTO_TAB_ACTION.equals(intent.getAction())) {
				showTab(intent.getIntExtra("tabType", 0));
			} else {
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
		if (tab < 0 || tab >= TAB_IDS.length || tab == currentTab) {
			return;
		}
		currentTab = tab;
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setSelected(i == tab);
		}
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("tab" + tab);
		if (fragment == null) {
			fragment = createTab(tab);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment, "tab" + tab).commitAllowingStateLoss();
	}

	public int getCurrentTab() {
		return currentTab;
	}

	private Fragment createTab(int tab) {
		if (tab == 0) {
			return new SpecialSellingFragment2();
		} else if (tab == 1) {
			return new MallCategoryMainFragment();
		} else if (tab == 3) {
			return new ShoppingCartFragment();
		} else if (tab == 4) {
			return new MallMineFragment();
		}
		TitleFragment fragment = new TitleFragment();
		Bundle args = new Bundle();
		args.putInt("title", TAB_TITLES[tab]);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** A tab whose page is not in the build yet: just its title. */
	public static class TitleFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			TextView view = (TextView) inflater.inflate(R.layout.lmall_main_tab_title, container, false);
			view.setText(getArguments().getInt("title"));
			return view;
		}
	}
}

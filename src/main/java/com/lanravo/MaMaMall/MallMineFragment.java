/*
 * Lists fixed titles and opens the page at the same index in PAGES when a row is tapped. If the
 * user is not logged in, the login page opens instead; either way the uid goes along as an extra.
 * On each resume, and only when logged in, it fetches the unread notice count on the executor.
 * Back on the UI thread it rewrites row 3, so that row shows the count.
 */
package com.lanravo.MaMaMall;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.WoDe_First_Page;
import com.lanravo.mallLib.MaMaHelp.Mall.MallCouponActivity;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaMall.mine.MallAddressManager;
import com.lanravo.mallLib.MaMaMall.mine.MallDialActivity;
import com.lanravo.mallLib.MaMaMall.mine.MallOrderList;
import com.lanravo.mallLib.MaMaMall.mine.MessageListActivity;
import com.lanravo.mallLib.MaMaMall.mine.MoreActivity;
import com.lanravo.mallLib.MaMaMall.mine.NoticeActivity;
import com.lanravo.mallLib.MaMaMall.mine.ShouCang;

import java.util.ArrayList;
import java.util.Arrays;

/** The personal tab: one row per personal page, each behind the login. */
public class MallMineFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * TITLES and PAGES are parallel arrays: row i shows TITLES[i] and opens PAGES[i], so both must
	 * keep the same length and order. Row 3, the notices row, is the one onResume rewrites.
	 */
	static final String[] TITLES = { "个人中心", "我的地址", "我的优惠券", "通知", "消息", "客服与帮助", "更多", "我的订单", "我的收藏" };
	static final Class<?>[] PAGES = { WoDe_First_Page.class, MallAddressManager.class, MallCouponActivity.class, NoticeActivity.class,
			MessageListActivity.class, MallDialActivity.class, MoreActivity.class, MallOrderList.class, ShouCang.class };
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		list.setId(R.id.lv);
		// The titles are copied into an ArrayList because the adapter's remove and insert in
		// onResume need a list that can grow and shrink; the fixed-size list from Arrays.asList
		// would throw UnsupportedOperationException.
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList(TITLES)));
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return list;
	}

	/** The notices row shows how many are unread. */
	@Override
	public void onResume() {
		super.onResume();
		if (!MallNetManager.isLogin(getActivity())) {
			return;
		}
		executorService.execute(new Runnable() {
			public void run() {
				// Runs off the UI thread, so the network call does not block the screen.
				final int unread = MallNetManager.getUnreadNotice(getActivity());
				// The fragment may be detached by the time the request returns; in that case the
				// update is dropped.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							// Removing row 3 and inserting the new text at index 3 replaces the
							// row in place. With unread 2 the row becomes TITLES[3] followed by
							// "(2)"; with 0 the plain title comes back.
							adapter.remove(adapter.getItem(3));
							adapter.insert(unread > 0 ? TITLES[3] + "(" + unread + ")" : TITLES[3], 3);
						}
					});
				}
			}
		});
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The ListView has no header rows, so position indexes PAGES directly.
		startActivity(new Intent(getActivity(), MallNetManager.isLogin(getActivity()) ? PAGES[position] : Login.class).putExtra("uid", Login.getUid(getActivity())));
	}
}

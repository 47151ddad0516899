/*
 * Shows the user's orders for one status tab and loads further pages as the list scrolls to its
 * end. selectTab clears the list and loads page 1 for the tab's status. load runs the request in
 * an AsyncTask; on return it drops results for a tab no longer selected, replaces or appends
 * orders, and updates paging and the empty view. The refresh_order_list broadcast, a new intent
 * and a successful cancel each reload page 1. Payment is handed to OrderPayment, which also
 * receives activity results.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.MaMaMall.R;
import com.lanravo.MaMaMall.pay.OrderPayment;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrder;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.Mall.adapter.MallOrderAdapter;
import com.lanravo.mallLib.view.Utilities;

/**
 * My orders by status. Extras: isFirstBuy, NoPayCarefullyOrder_sn (an order just left unpaid),
 * isOnlyShowLmallOrder; the broadcast refresh_order_list reloads the list.
 */
public class MallOrderList extends BaseActivity {

	/**
	 * Status codes indexed by tab position; selectTab reads STATUS[index], so there must be at
	 * least as many codes as tab children.
	 */
	private static final String[] STATUS = { "0", "1", "2", "3", "4", "5" };

	private final ArrayList<MallOrder> orders = new ArrayList<MallOrder>();
	private MallOrderAdapter adapter;
	private TextView emptyView;
	private LinearLayout tabs;
	private String status = "0";
	/**
	 * Last page loaded successfully; onScroll requests page plus one.
	 */
	private int page = 1;
	private boolean hasMore;
	private boolean loading;
	private boolean isOnlyShowLmallOrder;
	private OrderPayment orderPayment;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			load(1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_mall_order_list);
		initTitle(getString(R.string.lmall_my_order));
		isOnlyShowLmallOrder = getIntent().getBooleanExtra("isOnlyShowLmallOrder", false);
		emptyView = (TextView) findViewById(R.id.tvEmpty);
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new MallOrderAdapter(orders, this, this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (hasMore && !loading && total > 0 && first + visible >= total) {
					load(page + 1);
				}
			}
		});
		tabs = (LinearLayout) findViewById(R.id.tabs);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			final int index = i;
			tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
				}
			});
		}
		orderPayment = new OrderPayment(this);
		registerReceiver(refreshReceiver, new IntentFilter("refresh_order_list"));
		selectTab(0);
		showNoPayTip();
	}

	/** An order just left unpaid: the pay help dialog. */
	private void showNoPayTip() {
		if (!TextUtils.isEmpty(getIntent().getStringExtra("NoPayCarefullyOrder_sn"))) {
			Utilities.showNoPayCarefullyDialog(this, null, getIntent().getBooleanExtra("isFirstBuy", false));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so that showNoPayTip reads the new intent's extras rather than the
		// old ones.
		setIntent(intent);
		load(1);
		showNoPayTip();
	}

	private void selectTab(int index) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == index);
		}
		status = STATUS[index];
		// Clearing before the load shows an empty list at once instead of the previous tab's
		// orders.
		orders.clear();
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(View.GONE);
		load(1);
	}

	private void load(final int p) {
		loading = true;
		// The status at request time, compared on return to discard a reply meant for another tab.
		final String forStatus = status;
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					return MallNetManager.loadOrderList(MallOrderList.this, String.valueOf(p), forStatus, isOnlyShowLmallOrder);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void onPostExecute(Object result) {
				loading = false;
				// If the activity is finishing or the tab has changed, the result is dropped
				// without touching the list.
				if (isFinishing() || !forStatus.equals(status)) {
					return;
				}
				if (result instanceof List) {
					List<MallOrder> list = (List<MallOrder>) result;
					// Page 1 replaces the list and later pages append; for example, a refresh
					// after paging to 3 starts over at 1.
					if (p == 1) {
						orders.clear();
					}
					orders.addAll(list);
					page = p;
					// 15 orders is a full page, so fewer means the last page was reached.
					hasMore = list.size() >= 15;
					adapter.notifyDataSetChanged();
				} else {
					// A failed load stops paging until a reload and keeps the current orders on
					// screen.
					hasMore = false;
					Toast.makeText(MallOrderList.this, R.string.network_no_available, Toast.LENGTH_SHORT).show();
				}
				emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}

	public void payment(String order_sn, List<String> nopayment_type) {
		orderPayment.payment(order_sn, nopayment_type);
	}

	public void cancleOrderByOrderSn(final String order_sn, int position) {
		new AlertDialog.Builder(this).setTitle("友情提示").setMessage("确定取消订单？").setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new AsyncTask<Void, Void, String[]>() {
							@Override
							protected String[] doInBackground(Void... params) {
								try {
									return MallNetManager.cancelOrder(MallOrderList.this, order_sn);
								} catch (Exception e) {
									return null;
								}
							}

							@Override
							protected void onPostExecute(String[] result) {
								// Success is ret "0"; on failure, the server's message is shown
								// only when the result has exactly two entries.
								if (result != null && "0".equals(result[0])) {
									Toast.makeText(MallOrderList.this, "取消成功", Toast.LENGTH_SHORT).show();
									load(1);
								} else {
									Toast.makeText(MallOrderList.this, result != null && result.length == 2 ? result[1] : "取消失败", Toast.LENGTH_SHORT).show();
								}
							}
						}.execute();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed on to OrderPayment.
		orderPayment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
}

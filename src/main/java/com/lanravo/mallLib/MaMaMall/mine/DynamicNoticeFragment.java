/*
 * Lists notices page by page and lets the user delete one with a long press. load fetches the
 * current page on executorService and posts the result to the UI thread, where it is appended to
 * holders and show rebuilds the adapter from that list. Scrolling to the end loads the next page
 * while hasMore is set and nothing is loading. A delete removes the holder only after the server
 * reports ret "0". The reload view covers the list on an empty result or on a failure with nothing
 * loaded, and its reload callback calls load again.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.lmbang.ui.adapterview.DataHolder;
import cn.lmbang.ui.adapterview.GenericAdapter;

import com.lanravo.MaMaMall.BaseFragment;
import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.DataHolder.DynamicNoticeDataHolder;
import com.lanravo.mallLib.MaMaHelp.domain.DynamicNotice;
import com.lanravo.mallLib.MaMaHelp.domain.DynamicNoticeData;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.view.ClickScreenToReload;
import com.lanravo.mallLib.view.OnReloadClickListener;

import java.util.ArrayList;

/**
 * 通知列表：分页加载，长按删除
 */
public class DynamicNoticeFragment extends BaseFragment implements AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener,
		OnReloadClickListener {

	/**
	 * All loaded notices in display order; the adapter is refilled from this list, so list
	 * positions match its indices.
	 */
	private final ArrayList<DataHolder> holders = new ArrayList<DataHolder>();
	private GenericAdapter adapter;
	private ClickScreenToReload reloadView;
	/**
	 * Next page to request; it advances only after a successful load.
	 */
	private int page = 1;
	/**
	 * loading stops onScroll from starting overlapping page requests.
	 */
	private boolean loading, hasMore = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		ListView listView = new ListView(getActivity());
		listView.setId(R.id.list);
		adapter = new GenericAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(this);
		root.addView(listView);
		reloadView = new ClickScreenToReload(getActivity());
		reloadView.setReloadClick(this);
		root.addView(reloadView);
		load();
		return root;
	}

	public void OnReloadClick(View v) {
		load();
	}

	private void load() {
		loading = true;
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				DynamicNoticeData data = null;
				try {
					data = MallNetManager.loadDynamicNotice(page, getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
				final DynamicNoticeData d = data;
				post(new Runnable() {
					@Override
					public void run() {
						loading = false;
						// A failed page leaves page unchanged, so the next load retries it; the
						// reload view appears only when nothing is shown yet.
						if (d == null) {
							showShortToast(Login.NetError);
							if (holders.isEmpty()) {
								reloadView.setVisibility(View.VISIBLE);
								reloadView.setloadEnd();
							}
							return;
						}
						// A full page of 25 means there may be more; for example, 25 items keeps
						// paging and 24 stops it.
						hasMore = d.list.size() >= 25;
						if (d != null) {
							page++;
							for (DynamicNotice n : d.list) {
								holders.add(new DynamicNoticeDataHolder(n, null));
							}
						}
						show();
					}
				});
			}
		});
	}

	private void post(Runnable r) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(r);
		}
	}

	private void show() {
		// The adapter is cleared and refilled from holders on every change.
		adapter.clearDataHolders();
		adapter.addDataHolders(holders);
		if (holders.isEmpty()) {
			reloadView.setVisibility(View.VISIBLE);
			reloadView.setloadEmpty();
		} else {
			reloadView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		new AlertDialog.Builder(getActivity()).setMessage(R.string.notice_delete)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delete(holders.get(position));
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
		return true;
	}

	private void delete(final DataHolder holder) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				String[] result = null;
				try {
					result = MallNetManager.deleteDynamicNotice(getActivity(), Define.mall_host + "/api-user-notify/del",
							((DynamicNotice) holder.getData()).notify_id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String[] r = result;
				post(new Runnable() {
					@Override
					public void run() {
						if (r == null) {
							showShortToast(Login.NetError);
							return;
						}
						// Only ret "0" removes the row; the server message is shown either way.
						if ("0".equals(r[0])) {
							holders.remove(holder);
							show();
						}
						showShortToast(r[1]);
					}
				});
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads the next page once the last row is visible; requiring totalItemCount above zero
		// keeps an empty list from triggering it.
		if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			load();
		}
	}
}

/*
 * Shows the paged list of tryout reports for the try_id in the intent, with pull-to-refresh and
 * load-on-scroll. loadData fetches currentPage through TryoutNetManager on executorService and
 * posts the result to updateHandler, tagged with a sequence number. The handler applies only the
 * newest result: it clears the busy flags, then replaces or extends arrayList, which the adapter
 * reads directly, or it shows the empty screen or a retry footer. Pull-to-refresh resets
 * currentPage to 1, reaching the last row advances it, and isLastPage stops further paging.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.OnPullRefreshListener;
import com.lanravo.mallLib.MaMaHelp.PullToRefreshListView;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;
import com.lanravo.mallLib.view.ClickScreenToReload;
import com.lanravo.mallLib.view.OnReloadClickListener;

import java.util.ArrayList;

public class TryoutReportListActivity extends BaseActivity {
	public static final String TAG = "TryOutCenterEssenceFragment";
	private Context context;

	PullToRefreshListView listView;
	TryoutReportListAdapter tryoutadpter = null;
	LayoutInflater mInflater;
	ArrayList<TryoutReport> arrayList = new ArrayList<TryoutReport>();
	LinearLayout llpreLoading;
	LinearLayout llLoadingFailed;
	boolean isLastPage = false;
	int currentPage = 1;
	String try_id;
	boolean isRefreshing;
	boolean isLoadMore;
	LinearLayout loading;
	LinearLayout nomoreload;
	ClickScreenToReload clickScreenToReload;
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread. what
	 * is 1 for a non-empty page and 0 for an empty or failed one, and arg1 holds the request's
	 * sequence number.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Results of a request superseded by a newer load are dropped.
			if (msg.arg1 != loadSeq) {
				return;
			}
			// Cleared for success and failure alike, so scrolling and pulling can start a new load
			// afterwards.
			isRefreshing = false;
			isLoadMore = false;
			clickScreenToReload.setloadEnd();
			clickScreenToReload.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			llpreLoading.setVisibility(View.GONE);
			llLoadingFailed.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				// A first page that came back empty or failed replaces the list with the empty
				// screen, whose reload tap restarts from page 1.
				if (currentPage == 1) {
					clickScreenToReload.setloadEmpty();
					clickScreenToReload.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					listView.onRefreshComplete();
					clickScreenToReload
							.setReloadClick(new OnReloadClickListener() {
								@Override
								public void OnReloadClick(View v) {
									currentPage = 1;
									loadData();
								}
							});
				} else {
					// A later page that came back empty or failed shows the retry footer. The
					// retry reloads the same currentPage, because it was not rolled back.
					loading.setVisibility(View.VISIBLE);
					llpreLoading.setVisibility(View.GONE);
					llLoadingFailed.setVisibility(View.VISIBLE);
					TextView tvLoadingFailed = (TextView) llLoadingFailed
							.findViewById(R.id.tvLoadingFailed);
					tvLoadingFailed.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							loadData();
						}
						
					});

				}
				break;
			case 1:
				ArrayList<TryoutReport> arrays = (ArrayList<TryoutReport>) msg.obj;
				if (currentPage == 1) {
					// Fewer than pageSize items marks the end. With 10 per page, 7 items stop
					// further loads.
					isLastPage = arrays.size() >= pageSize ? false : true;
					// Page 1 replaces the list, so a refresh drops rows from earlier pages.
					arrayList.clear();
					arrayList.addAll(arrays);
					tryoutadpter.notifyDataSetChanged();

				} else if (currentPage > 1) {
					isLastPage = arrays.size() >= pageSize ? false : true;
					arrayList.addAll(arrays);
					if (tryoutadpter != null) {
						tryoutadpter.notifyDataSetChanged();
					}

				}
				if (isLastPage) {
					loading.setVisibility(View.VISIBLE);
					llpreLoading.setVisibility(View.GONE);
					llLoadingFailed.setVisibility(View.GONE);
					nomoreload.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}

		}

	};
	/**
	 * Only compared with the result size, because loadData sends the page number alone.
	 */
	int pageSize = 10;
	/**
	 * Incremented only on the main thread by loadData, and compared with each message's arg1 by
	 * the handler.
	 */
	int loadSeq;

	final void loadData() {
		// Taken before the task is queued, so any later call makes this request's result stale.
		final int seq = ++loadSeq;
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Message msg = new Message();
					msg.arg1 = seq;
					// currentPage is read when the task runs, not when loadData is called.
					ArrayList<TryoutReport> list = TryoutNetManager
							.loadEssenceReports(TryoutReportListActivity.this,
									try_id, currentPage + "");
					if (list != null && list.size() > 0) {
						msg.what = 1;
						msg.obj = list;
						updateHandler.sendMessage(msg);
					} else {
						// obtainMessage sets what to 0 and arg1 to seq, the same tag the success
						// path sets by hand.
						updateHandler.sendMessage(updateHandler.obtainMessage(0, seq, 0));
					}

				} catch (Exception e) {
					// Any exception, from the network call or otherwise, is reported like an empty
					// result.
					updateHandler.sendMessage(updateHandler.obtainMessage(0, seq, 0));
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_essence_report_list);
		initTitle("试用报告列表");
		if (getIntent().getStringExtra("try_id") != null) {
			try_id = getIntent().getStringExtra("try_id");
		}
		context = this;
		Point size = ScreenUtils.getScreenSize(context);
		mScreenWidth = size.x;
		mScreenHeight = size.y;

		listView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		mInflater = this.getLayoutInflater();
		tryoutadpter = new TryoutReportListAdapter(
				context, arrayList);
		listView.setAdapter(tryoutadpter);
		clickScreenToReload = (ClickScreenToReload) findViewById(R.id.clickScreenToReload1);
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// load the next page once the last row is visible
				if (view.getLastVisiblePosition() == (view.getCount() - 1)
						&& !isLastPage && !isLoadMore) {
					// The page advances before the load starts, unless the last page load failed,
					// which is then loaded again. isLoadMore blocks repeat requests
					// until the handler clears it.
					if (llLoadingFailed.getVisibility() != View.VISIBLE) {
						currentPage++;
					}
					isLoadMore = true;
					loadData();
					loading.setVisibility(View.VISIBLE);
					llpreLoading.setVisibility(View.VISIBLE);
					llLoadingFailed.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		listView.setonRefreshListener(new OnPullRefreshListener() {

			@Override
			public void onRefresh() {
				// isRefreshing is set after the task is queued, but the handler runs on this same
				// thread afterwards, so it is cleared once the result arrives.
				currentPage = 1;
				loadData();
				isRefreshing = true;
			}
		});

		// The full-screen loading state stays until the first handler message swaps in the list or
		// the empty screen.
		clickScreenToReload.setLoading();
		clickScreenToReload.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		loading = (LinearLayout) mInflater.inflate(
				R.layout.lmall_generic_loading, null);
		llpreLoading = (LinearLayout) loading.findViewById(R.id.llPreLoading);
		llLoadingFailed = (LinearLayout) loading
				.findViewById(R.id.llLoadingFailed);
		nomoreload = (LinearLayout) loading
				.findViewById(R.id.foot_layout_no_more);
		// This footer holds the preloading, failed and no-more states, which the handler and the
		// scroll listener toggle.
		listView.addFooterView(loading);
		loadData();
	}

	@Override
	protected void initViews() {

	}

}

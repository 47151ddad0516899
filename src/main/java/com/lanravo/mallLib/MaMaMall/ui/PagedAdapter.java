package com.lanravo.mallLib.MaMaMall.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import cn.lmbang.ui.adapterview.DataHolder;
import cn.lmbang.ui.adapterview.GenericAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * A GenericAdapter that loads its rows page by page: showing its last row asks the loader for the
 * next page until setNoMore(true) or a page fails (then retry); a pull on the bound list loads
 * page 1 again in place of all rows.
 */
public abstract class PagedAdapter<T extends DataHolder> extends GenericAdapter {
	public interface Loader<T> {
		List<T> onLoad(int page, int pageSize) throws Exception;
	}

	/** The type onFailure reports when a page could not be loaded. */
	public static final int FAILED = 1;
	private Loader<T> mLoader;
	private LMListView mListView;
	private int mPageSize;
	private int mPage;
	private int mLoadingPage;
	private boolean mNoMore;
	private boolean mLoading;
	private boolean mFailed;

	public PagedAdapter(Context context, Loader<T> loader) {
		super(context);
		mLoader = loader;
	}

	protected void onBeforeLoad(int page) {
	}

	protected void onSuccess(int page, int pageSize, List<T> data) {
	}

	protected void onFailure(int errorType) {
	}

	public void bindLazyLoading(LMListView listView, int pageSize, PullToRefreshBase.Mode mode) {
		mListView = listView;
		mPageSize = pageSize;
		listView.setMode(mode);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<android.widget.ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
				mNoMore = false;
				load(1);
			}
		});
	}

	public void setPage(int page) {
		mPage = page;
	}

	public void setNoMore(boolean noMore) {
		mNoMore = noMore;
	}

	/** Asks again for the page last asked for, after it failed. */
	public void retry() {
		load(mLoadingPage);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == getCount() - 1 && !mNoMore && !mFailed && mListView != null) {
			load(mPage + 1);
		}
		return super.getView(position, convertView, parent);
	}

	private void load(final int page) {
		if (mLoading) {
			return;
		}
		mLoading = true;
		mFailed = false;
		mLoadingPage = page;
		if (page > 1) {
			mListView.showFootView();
		}
		onBeforeLoad(page);
		new AsyncTask<Void, Void, List<T>>() {
			Exception error;

			@Override
			protected List<T> doInBackground(Void... params) {
				try {
					return mLoader.onLoad(page, mPageSize);
				} catch (Exception e) {
					error = e;
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<T> result) {
				mLoading = false;
				mListView.onRefreshComplete();
				if (error != null) {
					mFailed = true;
					onFailure(FAILED);
					return;
				}
				if (page == 1) {
					clearDataHolders();
				}
				mPage = page;
				if (result != null) {
					addDataHolders(result);
				}
				notifyDataSetChanged();
				onSuccess(page, mPageSize, result);
			}
		}.execute();
	}
}

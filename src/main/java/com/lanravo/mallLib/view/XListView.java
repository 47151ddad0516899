/*
 * Adds a load-more footer to PullToRefreshListView. Loading more only fires after both
 * setPullLoadEnable(true) and setXListViewListener, and only from the normal footer state. Each
 * load moves the footer to loading, and the caller must call stopLoadMore to allow the next one.
 * Pull-to-refresh goes to the same listener unless setPullRefreshEnable(false) has been called.
 */
package com.lanravo.mallLib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanravo.mallLib.MaMaHelp.OnPullRefreshListener;
import com.lanravo.mallLib.MaMaHelp.PullToRefreshListView;
import com.lanravo.mallLib.R;

/**
 * A pull-to-refresh list whose footer asks for more: scrolling to it or tapping it calls
 * onLoadMore until stopLoadMore.
 */
public class XListView extends PullToRefreshListView {
	public interface IXListViewListener extends OnPullRefreshListener {
		void onLoadMore();
	}

	/** Footer states: ready to load, loading, nothing more to load. */
	public static class Footer extends TextView {
		/**
		 * Any other value shows the "more" text like STATE_NORMAL but blocks startLoadMore, which
		 * checks for STATE_NORMAL exactly.
		 */
		public static final int STATE_NORMAL = 0, STATE_LOADING = 2, STATE_NO_MORE = 4;
		private int mState;

		public Footer(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);
			setState(STATE_NORMAL);
		}

		public void setState(int state) {
			mState = state;
			setText(state == STATE_LOADING ? R.string.lmlist_loading
					: state == STATE_NO_MORE ? R.string.lmlist_no_more : R.string.xlistview_more);
		}
	}

	private IXListViewListener mListener;
	private boolean mPullRefresh = true;
	private boolean mPullLoad;
	private Footer mFooter;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooter = new Footer(context);
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Added as a non-selectable footer with no data object.
		addFooterView(mFooter, null, false);
		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// total counts headers and footers, so at least one data row is required; then it
				// fires once the last item, the footer, is on screen. With 1 header, 1 footer and
				// 10 rows, total is 12, and first 8 plus visible 4 reaches 12.
				if (total > getHeaderViewsCount() + getFooterViewsCount() && first + visible >= total) {
					startLoadMore();
				}
			}
		});
	}

	private void startLoadMore() {
		// The state check keeps repeated onScroll calls from starting another load while one is
		// running.
		if (mPullLoad && mListener != null && mFooter.mState == Footer.STATE_NORMAL) {
			mFooter.setState(Footer.STATE_LOADING);
			mListener.onLoadMore();
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
		// The refresh listener is registered only while pull refresh is still enabled.
		setonRefreshListener(mPullRefresh ? listener : null);
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
		setonRefreshListener(enable ? mListener : null);
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		onRefreshComplete();
	}

	public void stopLoadMore() {
		// Only the loading state is reset; STATE_NO_MORE, set by a caller through getFooter,
		// stays.
		if (mFooter.mState == Footer.STATE_LOADING) {
			mFooter.setState(Footer.STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		setDownStr(time);
	}

	public Footer getFooter() {
		return mFooter;
	}
}

package com.lanravo.mallLib.MaMaMall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanravo.mallLib.R;

/**
 * The pull-to-refresh list of the paged screens, with a footer that says whether more is loading,
 * nothing more comes, or a failed page can be loaded again by a tap.
 */
public class LMListView extends PullToRefreshListView {
	private TextView mFooter;
	private PagedAdapter<?> mRetryAdapter;

	public LMListView(Context context) {
		this(context, null);
	}

	public LMListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		mFooter.setPadding(pad, pad, pad, pad);
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRetryAdapter != null) {
					PagedAdapter<?> adapter = mRetryAdapter;
					mRetryAdapter = null;
					showFootView();
					adapter.retry();
				}
			}
		});
		FrameLayout footer = new FrameLayout(context);
		footer.addView(mFooter);
		getRefreshableView().addFooterView(footer, null, false);
		hideFooter();
	}

	private void footer(int text) {
		mRetryAdapter = null;
		mFooter.setVisibility(text == 0 ? View.GONE : View.VISIBLE);
		if (text != 0) {
			mFooter.setText(text);
		}
	}

	public void showFootView() {
		footer(R.string.lmlist_loading);
	}

	public void showLoadMoreFooter() {
		showFootView();
	}

	public void showFootViewWhenNoMore() {
		footer(R.string.lmlist_no_more);
	}

	public void showNoMoreFooter() {
		showFootViewWhenNoMore();
	}

	public void showNoMoreOnFirstPage() {
		showFootViewWhenNoMore();
	}

	public void showEndFooter() {
		showFootViewWhenNoMore();
	}

	public void hideFootViewWhenNoMore() {
		footer(0);
	}

	public void hideFooter() {
		footer(0);
	}

	/** Shows the retry footer; a tap on it loads the failed page of that adapter again. */
	public void showFootViewRetryLoad(PagedAdapter<?> adapter) {
		footer(R.string.lmlist_retry);
		mRetryAdapter = adapter;
	}

	public void setRetryListener(PagedAdapter<?> adapter) {
		showFootViewRetryLoad(adapter);
	}

	public void showErrorView(PagedAdapter<?> adapter) {
		onRefreshComplete();
		showFootViewRetryLoad(adapter);
	}

	public void onLoadComplete() {
		onRefreshComplete();
	}
}

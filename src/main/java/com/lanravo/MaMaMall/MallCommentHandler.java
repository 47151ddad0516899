/*
 * Runs on the main looper. It ends the running load and any pull refresh, then merges the page
 * into the fragment's fields or shows the failure. It also serves as the reload and retry click
 * listener, starting a load only when none is running.
 */
package com.lanravo.MaMaMall;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.lanravo.mallLib.MaMaHelp.domain.MallHomePageComment;
import com.lanravo.mallLib.view.OnReloadClickListener;

import java.util.ArrayList;

/** Shows a loaded page of comments (what 0) or the failure (what 1) on the fragment. */
class MallCommentHandler extends Handler implements View.OnClickListener, OnReloadClickListener {

	private final MallCommentFragment fragment;

	MallCommentHandler(MallCommentFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		MallCommentFragment f = fragment;
		f.loading = false;
		if (f.refreshing) {
			f.refreshing = false;
			f.listView.onRefreshComplete();
		}
		if (msg.what == 0) {
			ArrayList<MallHomePageComment> list = (ArrayList<MallHomePageComment>) msg.obj;
			// Page 1 means a first load or a refresh, so the old comments are dropped.
			if (f.page == 1) {
				f.comments.clear();
			}
			if (list != null) {
				f.comments.addAll(list);
			}
			// A short page ends paging: with a pageSize of 20, a page of 20 rows means more may
			// follow, and 12 rows means none.
			f.hasMore = list != null && list.size() >= f.pageSize;
			f.page++;
			f.listAdapter.notifyDataSetChanged();
		}
		// With no comments at all, the reload view stands in for the list on both success and
		// failure.
		if (f.comments.isEmpty()) {
			f.reloadView.setloadEmpty();
			f.reloadView.setReloadClick(this);
			return;
		}
		f.reloadView.setVisibility(View.GONE);
		f.listView.setVisibility(View.VISIBLE);
		f.preLoadingLayout.setVisibility(msg.what == 0 && f.hasMore ? View.VISIBLE : View.GONE);
		f.noMoreLayout.setVisibility(msg.what == 0 && !f.hasMore ? View.VISIBLE : View.GONE);
		// After a failed page with rows already shown, the failed footer appears. Tapping it
		// retries the same page, because page advances only on success.
		f.loadingFailedLayout.setVisibility(msg.what == 0 ? View.GONE : View.VISIBLE);
		f.loadingFailedLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		OnReloadClick(v);
	}

	@Override
	public void OnReloadClick(View v) {
		if (!fragment.loading) {
			fragment.loading = true;
			fragment.loadComments();
		}
	}
}

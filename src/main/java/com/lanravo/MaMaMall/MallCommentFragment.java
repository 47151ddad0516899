/*
 * Shows a pull-to-refresh list of mall comments, with a footer that switches between loading,
 * failure and "no more" states. onCreateView builds the list and footer, hides the list behind a
 * reload view in its loading state, then starts the first load. The load task, scroll listener,
 * refresh listener and handler are each given this fragment, so they share its fields: the comment
 * list, page, pageSize, hasMore, loading and refreshing.
 */
package com.lanravo.MaMaMall;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanravo.mallLib.MaMaHelp.PullToRefreshListView;
import com.lanravo.mallLib.MaMaHelp.domain.MallHomePageComment;
import com.lanravo.mallLib.adapter.mall.MallCommentAdapter;
import com.lanravo.mallLib.view.ClickScreenToReload;

import java.util.ArrayList;

public class MallCommentFragment extends BaseFragment{
	PullToRefreshListView listView;
	MallCommentAdapter listAdapter;
	/**
	 * The adapter is built over this same list object, so items go into this list instead of a new
	 * list being assigned to the field.
	 */
	ArrayList<MallHomePageComment> comments = new ArrayList<MallHomePageComment>();
	boolean refreshing = false;
	int page = 1;
	int pageSize = 20;
	boolean hasMore;
	boolean loading;
	LinearLayout loadingLayout;
	LinearLayout preLoadingLayout;
	LinearLayout loadingFailedLayout;
	LinearLayout noMoreLayout;
	ClickScreenToReload reloadView;
	
	Handler handler = new MallCommentHandler(this);
	
	
	/**
	 * Loading runs on the inherited executorService instead of the calling thread; the task gets
	 * the fragment to reach its state and views.
	 */
	final void loadComments(){
		executorService.execute(new MallCommentLoadTask(this));
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lmall_found_comment, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		listAdapter = new MallCommentAdapter(comments, getActivity());
		listView.setAdapter(listAdapter);
		reloadView = (ClickScreenToReload) view.findViewById(R.id.clickScreenToReload);
		listView.setOnScrollListener(new MallCommentScrollListener(this));
		listView.setonRefreshListener(new MallCommentRefreshListener(this));
		// footer that shows loading, failure and "no more" states
		loadingLayout = (LinearLayout) inflater.inflate(R.layout.lmall_generic_loading, null);
		preLoadingLayout = (LinearLayout) loadingLayout.findViewById(R.id.llPreLoading);
		loadingFailedLayout = (LinearLayout) loadingLayout.findViewById(R.id.llLoadingFailed);
		noMoreLayout = (LinearLayout) loadingLayout.findViewById(R.id.foot_layout_no_more);
		listView.addFooterView(loadingLayout);
		// Until the first load finishes, only the reload view is visible, in its loading state,
		// while the list stays gone.
		reloadView.setLoading();
		reloadView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		loadComments();
		return view;
	}
	
}

/*
 * Gives a fragment a vertical container that first shows a spinner, then either the page built
 * from a background load or a reload view. load runs doBackgroundLoad on the inherited executor
 * with the fragment's serializable, then posts the result to the main looper. The result is
 * dropped when the fragment has no activity or is detached. Subclasses override loadData or
 * doBackgroundLoad for the work, and createView or createContentView to build the page.
 */
package com.lanravo.MaMaMall;

import java.io.Serializable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanravo.mallLib.MaMaHelp.utils.Utilities;
import com.lanravo.mallLib.view.ClickScreenToReload;
import com.lanravo.mallLib.view.OnReloadClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Loads its content off the UI thread, then builds the page from the result on the UI thread;
 * a null result shows the page's reload view instead.
 */
public abstract class BaseLoadFragment extends BaseFragment {

	protected DisplayImageOptions options = Utilities.createNoRoundedDisplayImageOptions(R.drawable.lmall_goodspicloadingsamll);
	private LinearLayout contentLayout;
	private Bundle savedState;
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so showResult can pass it on to onCreateViewCompletely once the load finishes.
		savedState = savedInstanceState;
		contentLayout = new LinearLayout(getActivity());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// Subclasses may add fixed views here; a later load clears them together with everything
		// else in the container.
		onContentLayout(contentLayout);
		// Every onCreateView starts a new load, so a rebuilt view loads its data again.
		load();
		return contentLayout;
	}

	public void refresh() {
		load();
	}

	private void load() {
		// Clears the old page or error view before the spinner goes in, so reloads never stack
		// pages.
		contentLayout.removeAllViews();
		contentLayout.addView(new ProgressBar(getActivity()));
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				Serializable result = null;
				// Any exception leaves result null, which showResult treats the same as an empty
				// load.
				try {
					result = doBackgroundLoad(getSerializable());
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Serializable loaded = result;
				handler.post(new Runnable() {

					@Override
					public void run() {
						// The fragment may have lost its activity during the load; in that case
						// nothing is shown.
						if (getActivity() != null && !isDetached()) {
							showResult(loaded);
						}
					}
				});
			}
		});
	}

	private void showResult(Serializable result) {
		contentLayout.removeAllViews();
		if (result == null) {
			// Subclasses get the emptied container first; whatever they add decides the reload
			// view's height below.
			onResultIsNull(contentLayout);
			showErrorPage(contentLayout);
			return;
		}
		View view = onCreateViewCompletely(result, LayoutInflater.from(getActivity()), contentLayout, savedState);
		if (view != null) {
			contentLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	protected Serializable doBackgroundLoad(Serializable serializable) throws Exception {
		return loadData(serializable);
	}

	protected Serializable loadData(Serializable serializable) throws Exception {
		return null;
	}

	protected View onCreateViewCompletely(Serializable result, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = createView(result, inflater, savedInstanceState);
		// createView wins; createContentView is asked only when createView returns null, and a
		// null from both leaves the container empty.
		return view != null ? view : createContentView(result, inflater, savedInstanceState);
	}

	protected View createView(Serializable result, LayoutInflater inflater, Bundle savedInstanceState) {
		return null;
	}

	protected View createContentView(Serializable result, LayoutInflater inflater, Bundle savedInstanceState) {
		return null;
	}

	protected void onContentLayout(LinearLayout contentLayout) {
	}

	protected void onResultIsNull(LinearLayout contentLayout) {
	}

	protected void showErrorPage(LinearLayout contentLayout) {
		ClickScreenToReload reloadView = new ClickScreenToReload(getActivity());
		reloadView.setloadEmpty();
		reloadView.setReloadClick(new OnReloadClickListener() {

			@Override
			public void OnReloadClick(View v) {
				// Restarts the whole load, which swaps this reload view for the spinner.
				load();
			}
		});
		// Inserted at the top. It fills the container when onResultIsNull added nothing; otherwise
		// it takes only the height it needs above the added views.
		contentLayout.addView(reloadView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				contentLayout.getChildCount() == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}

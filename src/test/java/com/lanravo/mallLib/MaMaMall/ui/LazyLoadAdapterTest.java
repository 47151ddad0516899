/*
 * Checks LazyLoadAdapter paging with a PageLoader that records each page asked for and returns one
 * row. Showing the last row asks for the next page, and setNoMore stops further asks. A failing
 * load reports FAILED through onFailure and is asked again only after retry. AsyncTask bodies run
 * inline, and idling the main looper delivers their results.
 */
package com.lanravo.mallLib.MaMaMall.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import common.framework.adapter.holder.DataHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LazyLoadAdapterTest {
	/**
	 * Bare DataHolder with an empty TextView; the tests only count rows and loader calls.
	 */
	static class Row extends DataHolder {
		Row(String text) {
			super(text);
		}

		@Override
		public View onCreateView(Context context, int position, Object data) {
			return new TextView(context);
		}

		@Override
		public void onUpdateView(Context context, int position, View view, Object data) {
		}
	}

	@Before
	public void runTasksAtOnce() {
		// Runs each AsyncTask body at once on the calling thread, so a load starts inside getView.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	@Test
	public void asksForTheNextPageAtTheEndAndStopsAtNoMore() {
		Context context = RuntimeEnvironment.getApplication();
		final List<Integer> asked = new ArrayList<Integer>();
		LazyLoadAdapter adapter = new LazyLoadAdapter(context, new PageLoader() {
			@Override
			public List<DataHolder> onLoad(int page, int pageSize) {
				asked.add(page);
				return Arrays.<DataHolder>asList(new Row("page " + page));
			}
		}, 1);
		adapter.bindLazyLoading(new LMListView(context), 1, PullToRefreshBase.Mode.DISABLED);
		// Seeds one row and page 1, as if the first page had already loaded.
		adapter.addDataHolders(Arrays.asList(new Row("page 1")));
		adapter.setPage(1);

		// Position 0 is the last row, so showing it asks for page 2.
		adapter.getView(0, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(2), asked);
		assertEquals(2, adapter.getCount());

		adapter.setNoMore(true);
		// Row 1 is now last, yet noMore keeps page 3 from being asked for.
		adapter.getView(1, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(2), asked);
	}

	@Test
	public void aFailedPageWaitsForRetry() {
		Context context = RuntimeEnvironment.getApplication();
		final List<Integer> asked = new ArrayList<Integer>();
		// A one-element array lets the anonymous subclass record the error type.
		final int[] failure = new int[1];
		LazyLoadAdapter adapter = new LazyLoadAdapter(context, new PageLoader() {
			@Override
			public List<DataHolder> onLoad(int page, int pageSize) throws JSONException {
				asked.add(page);
				throw new JSONException("bad page");
			}
		}, 1) {
			@Override
			protected void onFailure(int errorType) {
				failure[0] = errorType;
			}
		};
		adapter.bindLazyLoading(new LMListView(context), 1, PullToRefreshBase.Mode.DISABLED);
		adapter.addDataHolders(Arrays.asList(new Row("page 1")));
		adapter.setPage(1);

		adapter.getView(0, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		// Showing the end row again after the failure must not ask for page 2 a second time.
		adapter.getView(0, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LazyLoadAdapter.FAILED, failure[0]);
		assertEquals(Arrays.asList(2), asked);

		adapter.retry();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(2, 2), asked);
	}
}

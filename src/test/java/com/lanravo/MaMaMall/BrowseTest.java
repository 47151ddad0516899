/*
 * Drives the browsing screens under Robolectric: home feed, topic and venue lists, category tab,
 * goods list sorting, search, seckill reminders and likes on the find feed. Each test builds an
 * activity and waits with TestServer.until on a Check until the loaded list holds data, and only
 * then asserts. The static helpers read data back out of list adapters. rows unwraps DataHolder
 * rows, venues and goods map those rows to SellingItem and GoodsListInfo fields, and goodsList
 * opens a goods list screen and waits for its first goods. pullFromFirstRow sends a synthetic drag
 * for the pull-to-refresh test.
 */
package com.lanravo.MaMaMall;

import static com.lanravo.MaMaMall.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lmbang.ui.adapterview.DataHolder;

import com.lanravo.MaMaMall.TestServer.Check;
import com.lanravo.mallLib.MaMaHelp.Mall.entity.SellingItem;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsListInfo;
import com.lanravo.mallLib.MaMaHelp.domain.MallHomePageFind;
import com.lanravo.mallLib.MaMaHelp.manager.DataBaseManager;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaMall.Seckill.SeckillProductsAdapter;
import com.lanravo.mallLib.MaMaMall.ui.GenericAutoRefreshAdapter2;
import com.lanravo.mallLib.MaMaMall.ui.LMListView;
import com.lanravo.mallLib.Mall.adapter.MallCommentAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** The browse jobs through their screens against the server stand-in. */
@RunWith(MallTestRunner.class)
public class BrowseTest {

	/**
	 * Locates the ListView under the given root through TestServer.find. Callers pass a fragment's
	 * view or an activity's view.
	 */
	static ListView list(View view) {
		return TestServer.find(view, ListView.class);
	}

	/** The data of a list's rows, headers and footers left out. */
	static List<Object> rows(ListView list) {
		List<Object> rows = new ArrayList<Object>();
		// A null list, or a list with no adapter yet, yields an empty result, so Checks can call
		// this before the screen has loaded.
		Adapter adapter = list == null ? null : list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object row = adapter.getItem(i);
			// Items that are null are dropped. DataHolder items are replaced by their data so
			// tests can compare entities and strings directly.
			if (row != null) {
				rows.add(row instanceof DataHolder ? ((DataHolder) row).getData() : row);
			}
		}
		return rows;
	}

	static List<String> venues(ListView list) {
		List<String> names = new ArrayList<String>();
		for (Object row : rows(list)) {
			// Only SellingItem rows count here; rows of any other type are skipped.
			if (row instanceof SellingItem) {
				names.add(((SellingItem) row).spec_name);
			}
		}
		return names;
	}

	/** Names (or prices) of the goods a goods list screen shows. */
	static List<String> goods(GoodsListActivity activity, boolean names) {
		List<String> out = new ArrayList<String>();
		// Each row's data is cast to a List of GoodsListInfo, one row holding several goods. The
		// nested loop flattens them in display order, returning goods_name when names is true and
		// shop_price otherwise.
		for (Object row : rows(list(activity.getSupportFragmentManager().findFragmentById(R.id.goodslist_content).getView()))) {
			for (Object g : (List<?>) row) {
				out.add(names ? ((GoodsListInfo) g).goods_name : ((GoodsListInfo) g).shop_price);
			}
		}
		return out;
	}

	static GoodsListActivity goodsList(Intent intent) throws Exception {
		// The screen is set up and then waits until at least one goods name shows, so callers can
		// assert without waiting again.
		final GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
		until(new Check() {
			public boolean ok() {
				return !goods(activity, true).isEmpty();
			}
		});
		return activity;
	}

	@Test
	public void homeShowsTheSaleFeed() throws Exception {
		// Waits for tab0's feed to show venues, then checks that two named venues are among them.
		final MallMainActivity home = Robolectric.buildActivity(MallMainActivity.class).setup().get();
		until(new Check() {
			public boolean ok() {
				return !venues(list(home.getSupportFragmentManager().findFragmentByTag("tab0").getView())).isEmpty();
			}
		});
		final ListView feed = list(home.getSupportFragmentManager().findFragmentByTag("tab0").getView());
		assertTrue(venues(feed).contains("奶粉辅食专场") && venues(feed).contains("早场秒杀"));
		// Asking the wrapped adapter for its last row's view imitates reaching the end of the
		// list. The test then waits for the footer text, the first child of the outer adapter's
		// last position, to read R.string.lmlist_no_more.
		Adapter rows = ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter();
		rows.getView(rows.getCount() - 1, null, feed);
		final TextView footer = (TextView) ((ViewGroup) feed.getAdapter().getView(feed.getAdapter().getCount() - 1, null, feed)).getChildAt(0);
		until(new Check() {
			public boolean ok() {
				return footer.getText().toString().equals(home.getString(R.string.lmlist_no_more));
			}
		});
		// After loading stops, the venue must appear exactly once, so later loads did not repeat
		// rows already shown.
		assertEquals(1, Collections.frequency(venues(feed), "早场秒杀"));
	}

	/** Drags a list down from the middle of its first row, as a finger does. */
	static void pullFromFirstRow(ListView list) {
		// Indexing past getHeaderViewsCount picks the first data row, which requires the list to
		// be at its top so its first children are the headers.
		View row = list.getChildAt(list.getHeaderViewsCount());
		float x = row.getLeft() + row.getWidth() / 2, y = row.getTop() + row.getHeight() / 2;
		// Every event uses t as both down time and event time. Six MOVE steps of 50 px carry the
		// finger 300 px below the start, and UP is sent at that same point.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int dy = 50; dy <= 300; dy += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + 300, 0));
	}

	@Test
	public void aPullThatStartsOnARowRefreshesTheFeedAndTheComments() throws Exception {
		// A finger puts the window in touch mode, where lists select no row.
		new Instrumentation().setInTouchMode(true);
		final MallMainActivity home = Robolectric.buildActivity(MallMainActivity.class).setup().get();
		// More than one child means a data row is laid out past a header, so pullFromFirstRow has
		// a row to start on.
		until(new Check() {
			public boolean ok() {
				return list(home.getSupportFragmentManager().findFragmentByTag("tab0").getView()).getChildCount() > 1;
			}
		});
		final LMListView feed = (LMListView) list(home.getSupportFragmentManager().findFragmentByTag("tab0").getView());
		pullFromFirstRow(feed);
		// The refresh state must already be set when the gesture ends, before any answer arrives.
		assertTrue(feed.isRefreshing());
		// Done when tab0's fragment holds a ListView other than feed that has rows, so the refresh
		// ended with a new list.
		until(new Check() {
			public boolean ok() {
				ListView list = list(home.getSupportFragmentManager().findFragmentByTag("tab0").getView());
				return list != feed && list.getChildCount() > 1;
			}
		});
		home.showTab(1);
		until(new Check() {
			public boolean ok() {
				ListView list = (ListView) home.findViewById(R.id.pullToRefreshListView);
				return list.getVisibility() == View.VISIBLE && list.getChildCount() > 1;
			}
		});
		// The same pull on the category tab's list must set the comment fragment's refreshing flag
		// at once, and the flag must clear once loading ends.
		pullFromFirstRow((ListView) home.findViewById(R.id.pullToRefreshListView));
		final MallCommentFragment comments = (MallCommentFragment) home.getSupportFragmentManager().findFragmentById(R.id.category_comments);
		assertTrue(comments.refreshing);
		until(new Check() {
			public boolean ok() {
				return !comments.refreshing;
			}
		});
	}

	@Test
	public void topicListsItsSaleVenues() throws Exception {
		// SpecialListActivity for topic id 2 must list exactly two venues, the second one with the
		// expected name.
		final ListView topics = (ListView) Robolectric.buildActivity(SpecialListActivity.class, new Intent().putExtra("id", "2")).setup().get()
				.findViewById(R.id.listView);
		until(new Check() {
			public boolean ok() {
				return venues(topics).size() == 2;
			}
		});
		assertEquals("童装换季", venues(topics).get(1));
	}

	@Test
	public void categoryTabShowsRecommendedComments() throws Exception {
		final MallMainActivity home = Robolectric.buildActivity(MallMainActivity.class).setup().get();
		home.showTab(1);
		// All conditions must hold at once: the comment list is visible with more than two rows,
		// and the category list contains the category string.
		until(new Check() {
			public boolean ok() {
				ListView list = (ListView) home.findViewById(R.id.pullToRefreshListView);
				return list != null && list.getVisibility() == View.VISIBLE && rows(list).size() > 2
						&& rows((ListView) home.findViewById(R.id.category_list)).contains("纸尿裤");
			}
		});
	}

	@Test
	public void venueListsItsGoods() throws Exception {
		// MallSpecialStore is held as a GoodsListActivity, so goods reads its goodslist_content
		// fragment. Venue 2 must show three goods, one of them the named one.
		final GoodsListActivity store = Robolectric.buildActivity(MallSpecialStore.class, new Intent().putExtra("special_id", "2")).setup().get();
		until(new Check() {
			public boolean ok() {
				return goods(store, true).size() == 3;
			}
		});
		assertTrue(goods(store, true).contains("花王纸尿裤 L54片"));
	}

	@Test
	public void categoryOpensItsGoods() throws Exception {
		final MallMainActivity home = Robolectric.buildActivity(MallMainActivity.class).setup().get();
		home.showTab(1);
		until(new Check() {
			public boolean ok() {
				return rows((ListView) home.findViewById(R.id.category_list)).contains("纸尿裤");
			}
		});
		ListView list = (ListView) home.findViewById(R.id.category_list);
		// indexOf over the unwrapped rows gives the adapter position. performItemClick receives it
		// as both position and id, with a null view.
		int diapers = rows(list).indexOf("纸尿裤");
		list.performItemClick(null, diapers, diapers);
		// Robolectric records started activities rather than launching them, so the recorded
		// intent is replayed into a new GoodsListActivity. That list must hold six goods, one of
		// them the named one.
		List<String> goods = goods(goodsList(Shadows.shadowOf(home).getNextStartedActivity()), true);
		assertEquals(6, goods.size());
		assertTrue(goods.contains("花王纸尿裤 L54片"));
	}

	@Test
	public void sortingByPriceReordersTheList() throws Exception {
		Action action = new Action();
		action.put("id", "1");
		// id 1 travels in an Action under the ACTION extra. The first sort_price click must order
		// the prices ascending and the second descending; both are compared as the list's string
		// form.
		final GoodsListActivity activity = goodsList(new Intent().putExtra("android.intent.extra.ACTION", action));
		activity.findViewById(R.id.sort_price).performClick();
		until(new Check() {
			public boolean ok() {
				return goods(activity, false).toString().equals("[19.90, 36.50, 45.00, 128.00, 158.00, 218.00]");
			}
		});
		activity.findViewById(R.id.sort_price).performClick();
		until(new Check() {
			public boolean ok() {
				return goods(activity, false).toString().equals("[218.00, 158.00, 128.00, 45.00, 36.50, 19.90]");
			}
		});
	}

	@Test
	public void searchWordListsGoodsAndLandsInHistory() throws Exception {
		// A typed word must finish the search screen, head the search history and open a goods
		// list holding exactly one named match.
		GoodsListSearchActivity search = Robolectric.buildActivity(GoodsListSearchActivity.class).setup().get();
		((TextView) search.findViewById(R.id.search_content_et)).setText("纸尿裤");
		search.findViewById(R.id.txt_search).performClick();
		assertTrue(search.isFinishing());
		assertEquals("纸尿裤", DataBaseManager.queryGoodsListSearchHistory().get(0));
		assertEquals("[花王纸尿裤 L54片]", goods(goodsList(Shadows.shadowOf(search).getNextStartedActivity()), true).toString());
	}

	@Test
	public void blankWordFallsBackToTheDefaultWordUnrecorded() throws Exception {
		final GoodsListSearchActivity search = Robolectric.buildActivity(GoodsListSearchActivity.class).setup().get();
		final TextView box = (TextView) search.findViewById(R.id.search_content_et);
		// Waits until the hint shows the default word before typing only spaces. The started
		// ACTION must then carry that hint word, the screen must stay open and the history must
		// stay empty.
		until(new Check() {
			public boolean ok() {
				return "奶粉".equals(String.valueOf(box.getHint()));
			}
		});
		box.setText("  ");
		search.findViewById(R.id.txt_search).performClick();
		Action action = (Action) Shadows.shadowOf(search).getNextStartedActivity().getSerializableExtra("android.intent.extra.ACTION");
		assertEquals("奶粉", action.get("keyword"));
		assertFalse(search.isFinishing());
		assertTrue(DataBaseManager.queryGoodsListSearchHistory().isEmpty());
	}

	@Test
	public void seckillReminderToggles() throws Exception {
		// A logged-in user is needed. The test reads item 0's isChecked flag and then clicks its
		// button twice, each time through a freshly created row view. Each click must flip the
		// flag, so the second click restores the starting value.
		TestServer.login();
		SecKillListActivity activity = Robolectric.buildActivity(SecKillListActivity.class, new Intent().putExtra("id", "2")).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.seckill_list);
		until(new Check() {
			public boolean ok() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		final SeckillProductsAdapter adapter = (SeckillProductsAdapter) list.getAdapter();
		final boolean reminded = adapter.isChecked.get(0);
		adapter.getView(0, null, list).findViewById(R.id.btn_go_panic_buying).performClick();
		until(new Check() {
			public boolean ok() {
				return adapter.isChecked.get(0) != reminded;
			}
		});
		adapter.getView(0, null, list).findViewById(R.id.btn_go_panic_buying).performClick();
		until(new Check() {
			public boolean ok() {
				return adapter.isChecked.get(0) == reminded;
			}
		});
	}

	/** The find feed's adapter on activity, once its first page has loaded. */
	private static MallCommentAdapter findFeed(final Activity activity) throws Exception {
		// The adapter is built with no list view behind it. Its callback passes the page number
		// and page size to MallNetManager.loadFind as strings.
		final MallCommentAdapter adapter = new MallCommentAdapter(activity, new GenericAutoRefreshAdapter2.LoadCallback() {
			public List<?> onLoad(int page, int pageSize) throws Exception {
				return MallNetManager.loadFind(activity, String.valueOf(page), String.valueOf(pageSize));
			}
		});
		until(new Check() {
			public boolean ok() {
				return adapter.getCount() > 0;
			}
		});
		return adapter;
	}

	@Test
	public void likeOnTheFindFeedReachesTheServer() throws Exception {
		TestServer.login();
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final MallCommentAdapter adapter = findFeed(activity);
		final MallHomePageFind find = (MallHomePageFind) adapter.getItem(0);
		final int liked = find.is_like;
		// Expected count after one toggle: an item already liked (is_like 1) loses one and any
		// other gains one. For example, like_count 7 with is_like 0 gives 8.
		int count = Integer.parseInt(find.like_count) + (liked == 1 ? -1 : 1);
		adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.aprove_icon).performClick();
		until(new Check() {
			public boolean ok() {
				return find.is_like != liked;
			}
		});
		// A fresh loadFind of page 1, 20 per page, must return the first item with the new count
		// and the same like state, so the change is read back from the server and not only from
		// the local object.
		MallHomePageFind again = MallNetManager.loadFind(activity, "1", "20").get(0);
		assertEquals(String.valueOf(count), again.like_count);
		assertEquals(find.is_like, again.is_like);
	}

	@Test
	public void aSecondTapBeforeTheAnswerLikesOnce() throws Exception {
		TestServer.login();
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final MallCommentAdapter adapter = findFeed(activity);
		final MallHomePageFind find = (MallHomePageFind) adapter.getItem(0);
		final int liked = find.is_like;
		int count = Integer.parseInt(find.like_count) + (liked == 1 ? -1 : 1);
		View icon = adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.aprove_icon);
		// Both clicks land before the answer arrives. The count must still change by exactly one,
		// both in the local object and in a fresh load.
		icon.performClick();
		icon.performClick();
		until(new Check() {
			public boolean ok() {
				return find.is_like != liked;
			}
		});
		assertEquals(String.valueOf(count), find.like_count);
		assertEquals(String.valueOf(count), MallNetManager.loadFind(activity, "1", "20").get(0).like_count);
	}
}

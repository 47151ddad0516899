/*
 * Tests the tryout center screens and supplies the view-walking helpers that the other tryout
 * tests import. texts flattens a view tree into its TextView strings. list finds the first
 * ListView that is shown and has an adapter. rows polls until that list has a row containing a
 * given text, then returns every row, and row picks the first row containing a text. The tests
 * cover the essence report list, report lists and their paging, report links, the index tabs, the
 * order of the day tab and its remind buttons.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.R;
import com.lanravo.MaMaMall.TestServer;
import com.lanravo.mallLib.MaMaHelp.WebActivity;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaMall.mine.GenericActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

@RunWith(MallTestRunner.class)
public class TryoutCenterTest {

	/**
	 * Depth-first join of each TextView's text, each followed by a bar, so a row with labels A and
	 * B gives A|B|. Views that are neither TextViews nor groups add nothing. Buttons extend
	 * TextView, so their labels are included too.
	 */
	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		String s = "";
		// The instanceof test in the loop condition ends the loop at once for leaf views that are
		// not groups.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	/**
	 * Depth-first search that skips hidden lists and lists without an adapter, such as an inactive
	 * tab; it returns null while no such list exists yet.
	 */
	static ListView list(View v) {
		if (v instanceof ListView && v.isShown() && ((ListView) v).getAdapter() != null) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	/** The rows of the shown list, each built by its adapter, once one of them shows text. */
	static List<View> rows(Activity a, String text) throws InterruptedException {
		// Up to 100 tries 50 ms apart, about five seconds, before failing with the text that never
		// appeared.
		for (int n = 0; n < 100; n++) {
			// Runs main-thread work that has been posted but not yet run, such as adapter updates,
			// so the list reflects it.
			ShadowLooper.idleMainLooper();
			ListView l = list(a.getWindow().getDecorView());
			List<View> rows = new ArrayList<View>();
			for (int i = 0; l != null && i < l.getAdapter().getCount(); i++) {
				// Each row is built fresh by the adapter with no recycled view, so it shows what
				// the adapter holds now, whatever is on screen.
				rows.add(l.getAdapter().getView(i, null, l));
			}
			// Returns the whole list as soon as any row shows the text, so callers can search the
			// other rows that loaded with it.
			if (row(rows, text) != null) {
				return rows;
			}
			// The sleep gives background loaders time before the next look.
			Thread.sleep(50);
		}
		throw new AssertionError("no row shows " + text);
	}

	static View row(List<View> rows, String text) {
		for (View row : rows) {
			if (texts(row).contains(text)) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Hosts the essence fragment in a bare FragmentActivity, in the content frame, so the fragment
	 * is tested on its own.
	 */
	static Activity essence() {
		TestServer.url();
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commit is asynchronous; the fragment attaches when a later rows call idles the main
		// looper.
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TryOutCenterEssenceFragment()).commit();
		return a;
	}

	@Test
	public void essenceListsReports() throws Exception {
		List<View> rows = rows(essence(), "连体衣试穿");
		assertTrue(texts(row(rows, "湿巾好用")).contains("擦屁屁很温和"));
	}

	@Test
	public void reportListOfATryoutShowsItsReports() throws Exception {
		Activity a = essence();
		// The row's report button records an intent; building the report list activity from that
		// intent gives it the same extras.
		row(rows(a, "湿巾好用"), "湿巾好用").findViewById(R.id.show_tryoutreport_button).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(TryoutReportListActivity.class, next).setup().get();
		List<View> rows = rows(list, "湿巾好用");
		assertTrue(row(rows, "湿巾试用报告") != null);
		// Reports of another tryout must not appear in this tryout's list.
		assertNull(row(rows, "连体衣试穿"));
	}

	@Test
	public void reportListAsksForTheNextPageAtItsEnd() throws Exception {
		TestServer.url();
		Activity a = Robolectric.buildActivity(TryoutReportListActivity.class, new Intent().putExtra("try_id", "6")).setup().get();
		// The first page shows the post numbered 11 but not the one numbered 1, so the latter can
		// only come from a later page.
		assertNull(row(rows(a, "摇铃试用第11篇"), "摇铃试用第1篇"));
		ListView list = (ListView) a.findViewById(R.id.pullToRefreshListView);
		// Moves to the last row and idles, then calls the scroll listener directly with
		// SCROLL_STATE_IDLE; this is the event the list's paging reacts to.
		list.setSelection(list.getCount() - 1);
		ShadowLooper.idleMainLooper();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Passes only once the next page has been fetched and appended.
		rows(a, "摇铃试用第1篇");
	}

	@Test
	public void reportOpensItsTopicPage() throws Exception {
		TestServer.url();
		Action action = new Action();
		action.setType("EssenceReportList");
		action.put("tryId", "5");
		// The EssenceReportList action with tryId 5 makes GenericActivity list that tryout's
		// reports.
		Activity a = Robolectric.buildActivity(GenericActivity.class, new Intent().putExtra("android.intent.extra.ACTION", action)).setup().get();
		row(rows(a, "面料柔软不起球"), "面料柔软不起球").performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		// The expected topic url is the server url plus the report's topic id.
		assertEquals(TestServer.url() + "/topic/id-5003.html", next.getStringExtra("url"));
	}

	@Test
	public void indexShowsEssenceThenTheDayTabAlone() throws Exception {
		TestServer.url();
		TestServer.login();
		Activity a = Robolectric.buildActivity(TryOutCenterIndexActivity.class).setup().get();
		rows(a, "连体衣试穿");
		// After the day button, rows finds the day list, because list skips the essence list once
		// it is no longer shown.
		a.findViewById(R.id.btnDay).performClick();
		rows(a, "花王纸尿裤 试用装");
	}

	/**
	 * Opens the main activity with tabType 2, which lands on the tryout day list, and returns its
	 * rows once the upcoming item's row has loaded.
	 */
	static List<View> dayTab() throws InterruptedException {
		TestServer.url();
		TestServer.login();
		Activity a = Robolectric.buildActivity(MallMainActivity.class, new Intent().putExtra("tabType", 2)).setup().get();
		return rows(a, "花王纸尿裤 试用装");
	}

	/**
	 * Waits until the button shows exactly the given text; this overload takes a Button, unlike
	 * TestServer.until.
	 */
	static void until(Button button, String text) throws Exception {
		TestServer.until(() -> text.equals(button.getText().toString()));
	}

	@Test
	public void dayTabListsTryoutsWithTheirState() throws Exception {
		// Joins the text of every row, so the checks below compare positions in the list:
		// in-progress header, then the ongoing tryout, then the upcoming header, then the upcoming
		// tryout.
		List<View> rows = dayTab();
		String all = "";
		for (View row : rows) {
			all += texts(row);
		}
		assertTrue(all.indexOf("正在进行") < all.indexOf("有机米粉 225g 免费试用"));
		assertTrue(all.indexOf("有机米粉") < all.indexOf("即将开始"));
		assertTrue(all.indexOf("即将开始") < all.indexOf("花王纸尿裤 试用装"));
		// The ongoing tryout hides its remind button, while the upcoming one shows it.
		assertEquals(View.GONE, row(rows, "有机米粉").findViewById(R.id.btnRemind).getVisibility());
		assertEquals(View.VISIBLE, row(rows, "花王纸尿裤").findViewById(R.id.btnRemind).getVisibility());
	}

	@Test
	public void anUpcomingTryoutWithoutItsAmountCountsNone() {
		// A day item with only status 0 and no amount, rendered directly through the holder.
		TryoutCenterDay.TryoutCenterDayItem item = new TryoutCenterDay().new TryoutCenterDayItem();
		item.status = "0";
		Activity a = Robolectric.buildActivity(Activity.class).get();
		View row = new TryOutCenterIndexDayDataHolder(item, null, a).onCreateView(a, 0, item);
		// The count label must be the num string with 0 put in place of {1}.
		assertEquals(a.getString(R.string.tryout_center_day_only_num_text).replace("{1}", "0"), ((TextView) row.findViewById(R.id.tvNum)).getText().toString());
	}

	@Test
	public void remindFlipsTheButtonAndIsRecorded() throws Exception {
		// Each click flips the remind label, and the first unstart item in the loaded day data
		// follows it: status 1 after reminding, 0 after cancelling.
		Button remind = (Button) row(dayTab(), "花王纸尿裤").findViewById(R.id.btnRemind);
		until(remind, "提醒我");
		remind.performClick();
		until(remind, "取消提醒");
		// A plain activity is enough as the context for loadTryoutCenterDay, which is called after
		// each wait so it sees the state at that moment.
		Activity a = Robolectric.buildActivity(Activity.class).get();
		assertEquals("1", TryoutNetManager.loadTryoutCenterDay(a).unstart.get(0).status);
		remind.performClick();
		until(remind, "提醒我");
		assertEquals("0", TryoutNetManager.loadTryoutCenterDay(a).unstart.get(0).status);
	}
}

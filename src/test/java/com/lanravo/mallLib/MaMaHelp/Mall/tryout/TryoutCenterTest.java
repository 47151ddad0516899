package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.R;
import com.lanravo.MaMaMall.TestServer;
import com.lanravo.mallLib.MaMaHelp.WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

@RunWith(MallTestRunner.class)
public class TryoutCenterTest {

	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	static ListView list(View v) {
		if (v instanceof ListView && v.isShown() && ((ListView) v).getAdapter() != null) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = list(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** The rows of the shown list, each built by its adapter, once one of them shows text. */
	static List<View> rows(Activity a, String text) throws InterruptedException {
		for (int n = 0; n < 100; n++) {
			ShadowLooper.idleMainLooper();
			ListView l = list(a.getWindow().getDecorView());
			List<View> rows = new ArrayList<View>();
			for (int i = 0; l != null && i < l.getAdapter().getCount(); i++) {
				rows.add(l.getAdapter().getView(i, null, l));
			}
			for (View row : rows) {
				if (texts(row).contains(text)) {
					return rows;
				}
			}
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

	static List<View> dayTab() throws InterruptedException {
		TestServer.url();
		TestServer.login();
		Activity a = Robolectric.buildActivity(MallMainActivity.class, new Intent().putExtra("tabType", 2)).setup().get();
		return rows(a, "花王纸尿裤 试用装");
	}

	@Test
	public void dayTabListsTryoutsWithTheirState() throws Exception {
		List<View> rows = dayTab();
		String all = "";
		for (View row : rows) {
			all += texts(row);
		}
		assertTrue(all.indexOf("正在进行") < all.indexOf("有机米粉 225g 免费试用"));
		assertTrue(all.indexOf("即将开始") < all.indexOf("花王纸尿裤 试用装"));
		assertEquals(View.GONE, row(rows, "有机米粉").findViewById(R.id.btnRemind).getVisibility());
		Button remind = (Button) row(rows, "花王纸尿裤").findViewById(R.id.btnRemind);
		assertEquals(View.VISIBLE, remind.getVisibility());
		assertEquals("提醒我", remind.getText().toString());
	}

	@Test
	public void remindFlipsTheButtonAndIsRecorded() throws Exception {
		Button remind = (Button) row(dayTab(), "花王纸尿裤").findViewById(R.id.btnRemind);
		remind.performClick();
		for (int n = 0; n < 100 && !"取消提醒".equals(remind.getText().toString()); n++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertEquals("取消提醒", remind.getText().toString());
		Activity a = Robolectric.buildActivity(Activity.class).get();
		assertEquals("1", TryoutNetManager.loadTryoutCenterDay(a).unstart.get(0).status);
		remind.performClick();
		for (int n = 0; n < 100 && !"提醒我".equals(remind.getText().toString()); n++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertEquals("0", TryoutNetManager.loadTryoutCenterDay(a).unstart.get(0).status);
	}

	static Activity essence() throws InterruptedException {
		TestServer.url();
		return Robolectric.buildActivity(TryOutCenterIndexActivity.class).setup().get();
	}

	@Test
	public void essenceTabListsReports() throws Exception {
		List<View> rows = rows(essence(), "连体衣试穿");
		assertTrue(texts(row(rows, "湿巾好用")).contains("擦屁屁很温和"));
	}

	@Test
	public void reportListOfATryoutShowsItsReports() throws Exception {
		Activity a = essence();
		row(rows(a, "湿巾好用"), "湿巾好用").findViewById(R.id.show_tryoutreport_button).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("3", next.getStringExtra("try_id"));
		Activity list = Robolectric.buildActivity(TryoutReportListActivity.class, next).setup().get();
		assertTrue(texts(row(rows(list, "湿巾好用"), "湿巾好用")).length() > 0);
		assertTrue(row(rows(list, "湿巾试用报告"), "连体衣试穿") == null);
	}

	@Test
	public void reportOpensItsTopicPage() throws Exception {
		Activity a = essence();
		row(rows(a, "连体衣试穿"), "连体衣试穿").findViewById(R.id.report_name_textView).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(TestServer.url() + "/topic/id-5003.html", next.getStringExtra("url"));
	}
}

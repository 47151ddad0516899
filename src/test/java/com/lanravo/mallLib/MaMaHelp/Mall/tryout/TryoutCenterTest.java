package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.TestServer;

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
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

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
		for (int n = 0; n < 100; n++) {
			ShadowLooper.idleMainLooper();
			ListView l = list(a.getWindow().getDecorView());
			List<View> rows = new ArrayList<View>();
			for (int i = 0; l != null && i < l.getAdapter().getCount(); i++) {
				rows.add(l.getAdapter().getView(i, null, l));
			}
			if (row(rows, text) != null) {
				return rows;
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

	@Test
	public void reportListOfATryoutShowsItsReports() throws Exception {
		TestServer.url();
		Activity list = Robolectric.buildActivity(TryoutReportListActivity.class, new Intent().putExtra("try_id", "3")).setup().get();
		List<View> rows = rows(list, "湿巾好用");
		assertTrue(row(rows, "湿巾试用报告") != null);
		assertNull(row(rows, "连体衣试穿"));
	}
}

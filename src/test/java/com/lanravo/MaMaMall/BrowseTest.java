package com.lanravo.MaMaMall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import cn.lmbang.ui.adapterview.DataHolder;

import com.lanravo.mallLib.MaMaHelp.Mall.entity.SellingItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The browse jobs (J01–J09) through their screens against the server stand-in. */
@RunWith(MallTestRunner.class)
public class BrowseTest {

	interface Check {
		boolean ok() throws Exception;
	}

	static void until(Check check) throws Exception {
		for (int i = 0; i < 300 && !check.ok(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(check.ok());
	}

	static ListView list(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = list(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	/** The data of a list's rows, headers and footers left out. */
	static List<Object> rows(ListView list) {
		List<Object> rows = new ArrayList<Object>();
		Adapter adapter = list == null ? null : list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object row = adapter.getItem(i);
			if (row != null) {
				rows.add(row instanceof DataHolder ? ((DataHolder) row).getData() : row);
			}
		}
		return rows;
	}

	static List<String> venues(ListView list) {
		List<String> names = new ArrayList<String>();
		for (Object row : rows(list)) {
			if (row instanceof SellingItem) {
				names.add(((SellingItem) row).spec_name);
			}
		}
		return names;
	}

	@Test
	public void j01j02HomeShowsTheSaleFeed() throws Exception {
		final MallMainActivity home = Robolectric.buildActivity(MallMainActivity.class).setup().get();
		until(new Check() {
			public boolean ok() {
				return !venues(list(home.getSupportFragmentManager().findFragmentByTag("tab0").getView())).isEmpty();
			}
		});
		List<String> names = venues(list(home.getSupportFragmentManager().findFragmentByTag("tab0").getView()));
		assertTrue(names.contains("奶粉辅食专场") && names.contains("早场秒杀"));
	}

	@Test
	public void j03TopicListsItsSaleVenues() throws Exception {
		final ListView topics = (ListView) Robolectric.buildActivity(SpecialListActivity.class, new Intent().putExtra("id", "2")).setup().get()
				.findViewById(R.id.listView);
		until(new Check() {
			public boolean ok() {
				return venues(topics).size() == 3;
			}
		});
		assertEquals("童装换季", venues(topics).get(2));
	}

	@Test
	public void j09CategoryTabShowsRecommendedComments() throws Exception {
		final MallMainActivity home = Robolectric.buildActivity(MallMainActivity.class).setup().get();
		home.showTab(1);
		until(new Check() {
			public boolean ok() {
				ListView list = (ListView) home.findViewById(R.id.pullToRefreshListView);
				return list != null && list.getVisibility() == View.VISIBLE && rows(list).size() > 2
						&& rows((ListView) home.findViewById(R.id.category_list)).contains("纸尿裤");
			}
		});
	}
}

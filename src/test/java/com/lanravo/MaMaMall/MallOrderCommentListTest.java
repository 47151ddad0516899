/*
 * Opens the review list of an order that OrderTestData.reviewed prepared for a new user, then
 * checks the text and rating hint of the single row.
 */
package com.lanravo.MaMaMall;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

@RunWith(MallTestRunner.class)
public class MallOrderCommentListTest {

	@Test
	public void showsTheOrdersReview() throws Exception {
		OrderTestData.newUser();
		String sn = OrderTestData.reviewed();
		MallOrderCommentList list = Robolectric.buildActivity(MallOrderCommentList.class,
				new Intent(RuntimeEnvironment.getApplication(), MallOrderCommentList.class).putExtra("order_sn", sn)).setup().get();
		final ListView listView = (ListView) list.findViewById(R.id.listView);
		// The adapter appears only once loading ends, so the row count is read after waiting for
		// it.
		TestServer.until(new TestServer.Check() {
			public boolean ok() {
				return listView.getAdapter() != null;
			}
		});
		assertEquals(1, listView.getAdapter().getCount());
		// getView with no convertView builds a fresh row from which content_tv and
		// ratingbar_hint_tv are read.
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("很好", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
		assertEquals("不错啊！", ((TextView) row.findViewById(R.id.ratingbar_hint_tv)).getText().toString());
	}
}

/*
 * Checks GenericAdapter using a minimal holder, Row, whose data is its text and whose view type is
 * set per instance. The test adds holders singly and as a list, then checks the count, the view
 * types, holder lookup by position, and that getView rebinds a view passed back to it.
 */
package cn.lmbang.ui.adapterview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GenericAdapterTest {
	/**
	 * Row creates a TextView from its data on first use and rewrites that view's text on reuse, so
	 * the text shows which holder drew it last.
	 */
	static class Row extends DataHolder {
		private int type;

		Row(String text, int type) {
			super(text);
			this.type = type;
		}

		@Override
		public View onCreateView(Context context, int position, Object data) {
			TextView v = new TextView(context);
			v.setText((String) data);
			return v;
		}

		@Override
		public void onUpdateView(Context context, int position, View view, Object data) {
			((TextView) view).setText((String) data);
		}

		@Override
		public int getType() {
			return type;
		}
	}

	@Test
	public void handsEachPositionToItsHolderAndReusesTheView() {
		GenericAdapter adapter = new GenericAdapter(RuntimeEnvironment.getApplication());
		Row goods = new Row("goods", 0);
		adapter.addDataHolder(new Row("title", 1));
		adapter.addDataHolders(Arrays.asList(goods, new Row("more", 0)));

		assertEquals(3, adapter.getCount());
		assertEquals(1, adapter.getItemViewType(0));
		assertEquals(0, adapter.getItemViewType(1));
		assertSame(goods, adapter.queryDataHolder(1));
		View view = adapter.getView(1, null, null);
		assertEquals("goods", ((TextView) view).getText().toString());
		// Positions 1 and 2 are both type 0. Passing the view back for position 2 must return the
		// same instance, now showing the second row's text.
		assertSame(view, adapter.getView(2, view, null));
		assertEquals("more", ((TextView) view).getText().toString());
	}
}

/*
 * Tests the order list against fresh users' orders from OrderTestData. tab clicks a status tab and
 * waits until it has rows or shows its empty view. A new unpaid order must appear under its status
 * tab and not the next one. A cancelled order's delete action must empty both the list and the
 * server's order list.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.MaMaMall.TestServer;
import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.OrderTestData;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrder;

@RunWith(MallTestRunner.class)
public class MallOrderListTest {

	private MallOrderList list;

	/**
	 * The wait passes for both filled and empty tabs, so callers can also assert that a tab is
	 * empty.
	 */
	private ListView tab(int index) throws Exception {
		final ListView listView = (ListView) list.findViewById(R.id.listView);
		((ViewGroup) list.findViewById(R.id.tabs)).getChildAt(index).performClick();
		TestServer.until(new TestServer.Check() {
			public boolean ok() {
				return listView.getAdapter().getCount() > 0 || list.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE;
			}
		});
		return listView;
	}

	@Test
	public void orderShowsUnderItsStatus() throws Exception {
		OrderTestData.newUser();
		String sn = OrderTestData.order();
		// Opened with the intent ShouCangTest.mineRow builds for this row title.
		list = Robolectric.buildActivity(MallOrderList.class, ShouCangTest.mineRow("我的订单", MallOrderList.class)).setup().get();
		// Tab 1 lists the new order, which is still unpaid.
		ListView listView = tab(1);
		assertEquals(sn, ((MallOrder) listView.getAdapter().getItem(0)).order_sn);
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("待付款", ((TextView) row.findViewById(R.id.btnState)).getText().toString());
		// The unpaid order must not appear under tab 2.
		assertEquals(0, tab(2).getAdapter().getCount());
	}

	@Test
	public void deleteRemovesCancelledOrder() throws Exception {
		OrderTestData.newUser();
		// The order is cancelled through the given API path, so its row offers delete.
		OrderTestData.order("/api-user-order/cancel");
		// Tab 0 is used here, and it lists the cancelled order.
		list = Robolectric.buildActivity(MallOrderList.class).setup().get();
		final ListView listView = tab(0);
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("删除订单", ((TextView) row.findViewById(R.id.btnActionTwo)).getText().toString());
		row.findViewById(R.id.btnActionTwo).performClick();
		// The delete runs only after the dialog's positive button is pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.until(new TestServer.Check() {
			public boolean ok() {
				return listView.getAdapter().getCount() == 0;
			}
		});
		// Status "0" on the server list must also return no orders, so the delete reached the
		// server.
		assertTrue(OrderTestData.call("/api-user-order/newlist", "status", "0").getJSONArray("data").length() == 0);
	}
}

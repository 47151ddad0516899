package com.lanravo.MaMaMall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanravo.mallLib.MaMaHelp.domain.MallOrderGoods;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;

@RunWith(MallTestRunner.class)
public class OrderDetailFragmentTest {

	private MallOrderDetailActivity detail;

	private ListAdapter open(String sn) throws Exception {
		detail = Robolectric.buildActivity(MallOrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MallOrderDetailActivity.class).putExtra("order_sn", sn)).setup().get();
		// The list is polled until it exists because the screen fills in only after its request
		// returns on another thread.
		TestServer.until(new TestServer.Check() {
			public boolean ok() {
				return detail.findViewById(R.id.listView) != null;
			}
		});
		return ((ListView) detail.findViewById(R.id.listView)).getAdapter();
	}

	private String status(String sn) throws Exception {
		return MallNetManager.loadOrderDetail(RuntimeEnvironment.getApplication(), sn).order_info.status;
	}

	@Test
	public void detailShowsGoodsAndTotal() throws Exception {
		OrderTestData.newUser();
		String sn = OrderTestData.order();
		ListAdapter rows = open(sn);
		// The expected total is the order_amount the server reports, so the test does not depend
		// on goods prices.
		String total = OrderTestData.call("/api-user-order/newdetail", "order_sn", sn).getJSONObject("data").getJSONObject("order_info").getString("order_amount");
		boolean goods = false, amount = false;
		for (int i = 0; i < rows.getCount(); i++) {
			Object row = rows.getItem(i);
			// The adapter mixes goods rows and text rows; each flag turns true on the first
			// matching row and stays true.
			goods |= row instanceof MallOrderGoods && ((MallOrderGoods) row).goods_name.length() > 0;
			amount |= row instanceof String && ((String) row).contains("实付款：￥" + total);
		}
		assertTrue(goods && amount);
	}

	@Test
	public void cancelMovesOrderToCancelled() throws Exception {
		OrderTestData.newUser();
		String sn = OrderTestData.order();
		open(sn);
		Button cancel = (Button) detail.findViewById(R.id.btnActionTwo);
		assertEquals("取消订单", cancel.getText().toString());
		cancel.performClick();
		// Cancelling asks for confirmation first; the positive button sends it, and the screen
		// finishing shows that the call returned.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.until(new TestServer.Check() {
			public boolean ok() {
				return detail.isFinishing();
			}
		});
		assertEquals("已取消", status(sn));
	}

	@Test
	public void buyAgainRefillsCart() throws Exception {
		OrderTestData.newUser();
		// The order is cancelled before the screen opens, so the third button offers buying again.
		String sn = OrderTestData.order("/api-user-order/cancel");
		open(sn);
		Button buyAgain = (Button) detail.findViewById(R.id.btnActionThree);
		assertEquals("再次购买", buyAgain.getText().toString());
		buyAgain.performClick();
		TestServer.until(new TestServer.Check() {
			public boolean ok() {
				// getNextStartedActivity consumes each started intent, so each poll looks at the
				// next one until the cart's appears.
				Intent next = shadowOf(detail).getNextStartedActivity();
				return next != null && next.getComponent().getClassName().equals(ShoppingCarActivity.class.getName());
			}
		});
		// The order held one goods of quantity 1, so the refilled cart of this fresh user is
		// expected to count 1.
		assertEquals("1", MallNetManager.getCarNum(detail));
	}
}

package com.lanravo.MaMaMall;

import static com.lanravo.MaMaMall.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lanravo.MaMaMall.TestServer.Check;
import com.lanravo.MaMaMall.pay.OrderPayment;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.domain.ShoppingCarList;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;
import com.lanravo.mallLib.MaMaMall.mine.MallOrderList;
import com.lanravo.mallLib.view.CustomExpandableListView;
import com.lanravo.view.wheelview.WheelView;

@RunWith(MallTestRunner.class)
public class ShoppingCarTest {

	/**
	 * Throws ClassCastException or NullPointerException when the view is missing or is not a
	 * TextView; inside until() such exceptions only count as the check not holding yet.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A fresh user (whose address has the ID that overseas goods 101 needs) with one goods 101 (¥218.00) and one goods 102 (¥19.90) in the cart. */
	static Activity fillCart() throws Exception {
		OrderTestData.newUser("11010119900307123X");
		// Built but never set up; it only serves as a Context for the MallNetManager calls.
		Activity a = Robolectric.buildActivity(Activity.class).get();
		MallNetManager.addGoodsToCar(a, "1011", "1", "", "", "");
		MallNetManager.addGoodsToCar(a, "1020", "1", "", "", "");
		return a;
	}

	/**
	 * Waiting for an exact total text both syncs with the cart's load and checks it; for the
	 * filled cart, 218.00 + 19.90 gives 合计：¥237.90.
	 */
	static ShoppingCarActivity openCart(final String total) throws Exception {
		final ShoppingCarActivity a = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
		until(new Check() {
			public boolean ok() {
				return text(a, R.id.txt_total).equals(total);
			}
		});
		return a;
	}

	/**
	 * Asks the adapter for the matching line's view with no view to reuse, so clicks on it run the
	 * adapter's own listeners; returns null once the goods is gone from the list.
	 */
	static View row(ShoppingCarActivity a, String goodsId) {
		ListView lv = (ListView) a.findViewById(R.id.lv_cart);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object item = lv.getAdapter().getItem(i);
			if (item instanceof ShoppingCarList && goodsId.equals(((ShoppingCarList) item).goods_id)) {
				return lv.getAdapter().getView(i, null, lv);
			}
		}
		return null;
	}

	@Test
	public void quantityMovesTotalAndDeleteEmptiesTheLine() throws Exception {
		final Activity helper = fillCart();
		final ShoppingCarActivity a = openCart("合计：¥237.90");
		row(a, "102").findViewById(R.id.tvNum).performClick();
		// The count picker's wheel is the first child of flWheel; item 2 is chosen, and the
		// expected total 277.70 = 218.00 + 3 × 19.90 shows it stands for a quantity of 3.
		Dialog count = ShadowDialog.getLatestDialog();
		((WheelView) ((ViewGroup) count.findViewById(R.id.flWheel)).getChildAt(0)).setCurrentItem(2);
		count.findViewById(R.id.btnOk).performClick();
		until(new Check() {
			public boolean ok() {
				return text(a, R.id.txt_total).equals("合计：¥277.70");
			}
		});
		// In edit mode, btn_settle removes the checked lines, so only goods 101 goes.
		a.findViewById(R.id.btn_edit).performClick();
		row(a, "101").findViewById(R.id.cb_child_choice).performClick();
		a.findViewById(R.id.btn_settle).performClick();
		until(new Check() {
			public boolean ok() {
				return row(a, "101") == null;
			}
		});
		// Three of goods 102 remain, so the cart count is 3.
		assertEquals("3", MallNetManager.getCarNum(helper));
	}

	@Test
	public void longPressOnANameOffersTheDeleteAndOpensNothing() throws Exception {
		fillCart();
		ShoppingCarActivity a = openCart("合计：¥237.90");
		ListView lv = (ListView) a.findViewById(R.id.lv_cart);
		View name = null;
		// The loop has no bound: it stops at the first on-screen row backed by a ShoppingCarList,
		// and it relies on one being visible.
		for (int i = 0; name == null; i++) {
			if (lv.getItemAtPosition(lv.getFirstVisiblePosition() + i) instanceof ShoppingCarList) {
				name = lv.getChildAt(i).findViewById(R.id.tvName);
			}
		}
		long down = SystemClock.uptimeMillis();
		name.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Advancing the looper's clock by twice the long-press timeout lets the pending long-press
		// callback fire before the finger lifts.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2, TimeUnit.MILLISECONDS);
		name.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper();
		// The long press should show the popup and use up the touch, so no click opens another
		// screen.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** Settles the whole cart and opens the confirmation it starts. */
	static MallOrderConfirmActivity settle() throws Exception {
		fillCart();
		return confirm(openCart("合计：¥237.90"));
	}

	/**
	 * Settles whatever the cart holds, checks that the started activity is the confirmation, and
	 * builds it from that same intent so it gets the cart's extras.
	 */
	static MallOrderConfirmActivity confirm(ShoppingCarActivity cart) throws Exception {
		cart.findViewById(R.id.btn_settle).performClick();
		Intent intent = next(cart);
		assertEquals(MallOrderConfirmActivity.class.getName(), intent.getComponent().getClassName());
		return loaded(Robolectric.buildActivity(MallOrderConfirmActivity.class, intent).setup().get());
	}

	/** The confirmation of buying one of the product pId now. */
	static MallOrderConfirmActivity buyNow(String pId) throws Exception {
		// The data extra has the same p_id/number JSON shape that OrderTestData.order() sends to
		// create an order.
		return loaded(Robolectric.buildActivity(MallOrderConfirmActivity.class, new Intent(RuntimeEnvironment.getApplication(), MallOrderConfirmActivity.class)
				.putExtra("data", "{\"p_id\":\"" + pId + "\",\"number\":\"1\"}")).setup().get());
	}

	static MallOrderConfirmActivity loaded(final MallOrderConfirmActivity a) throws Exception {
		until(new Check() {
			public boolean ok() {
				// The scroll view turning visible is the sign of a loaded confirmation; loaded()
				// is called again after a result comes back, to wait for the reload.
				return a.findViewById(R.id.sv).getVisibility() == View.VISIBLE;
			}
		});
		return a;
	}

	@Test
	public void coinsTakenOffThePaymentAreWhatTheOrderCharges() throws Exception {
		OrderTestData.newUser();
		// The review earns this user 10 coins, which the confirmation takes off as ¥0.10.
		OrderTestData.reviewed();
		MallOrderConfirmActivity a = buyNow(OrderTestData.GOODS);
		assertEquals("-￥0.10", text(a, R.id.txt_favourable_sum_price));
		String shown = text(a, R.id.submit_payment_money_tv);
		a.findViewById(R.id.submit_payment_btn).performClick();
		// Submitting creates the order, and the started screen carries its order_sn in this extra;
		// the amount shown before must equal the order_amount the server charged.
		String sn = next(a).getStringExtra("NoPayCarefullyOrder_sn");
		assertEquals(shown, "￥" + OrderTestData.call("/api-user-order/newdetail", "order_sn", sn).getJSONObject("data").getJSONObject("order_info").getString("order_amount"));
	}

	@Test
	public void overseasGoodsAskForTheIdWhichTheOrderAddressKeeps() throws Exception {
		// This user's address has no ID, so submitting goods 1150 raises a dialog whose positive
		// button asks for one.
		OrderTestData.newUser();
		MallOrderConfirmActivity a = buyNow("1150");
		a.findViewById(R.id.submit_payment_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent request = next(a);
		final MallInputAddress input = Robolectric.buildActivity(MallInputAddress.class, request).setup().get();
		((TextView) input.findViewById(R.id.id_name_et)).setText("张三");
		((TextView) input.findViewById(R.id.id_card_et)).setText("11010119900307123X");
		input.findViewById(R.id.save_btn).performClick();
		until(new Check() {
			public boolean ok() {
				return input.isFinishing();
			}
		});
		// The input screen's result is handed back as if it had returned, and loaded() waits for
		// the reload before submitting.
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(input).getResultIntent());
		loaded(a).findViewById(R.id.submit_payment_btn).performClick();
		String sn = next(a).getStringExtra("NoPayCarefullyOrder_sn");
		assertEquals("11010119900307123X", OrderTestData.call("/api-user-order/newdetail", "order_sn", sn).getJSONObject("data").getJSONObject("address")
				.getString("id_card"));
	}

	@Test
	public void settleOpensTheConfirmationWithThoseGoods() throws Exception {
		MallOrderConfirmActivity a = settle();
		ExpandableListAdapter goods = ((CustomExpandableListView) a.findViewById(R.id.list_goods)).getExpandableListAdapter();
		StringBuilder names = new StringBuilder();
		for (int g = 0; g < goods.getGroupCount(); g++) {
			for (int c = 0; c < goods.getChildrenCount(g); c++) {
				names.append(((ShoppingCarList) goods.getChild(g, c)).goods_id).append(' ');
			}
		}
		// Children are read in the adapter's group and child order: goods 102 first, then 101;
		// 237.90 is the sum of both.
		assertEquals("102 101 ", names.toString());
		assertEquals("￥237.90", text(a, R.id.txt_good_price_sum));
	}

	@Test
	public void aRedeemedCouponPricesTheOrderAgain() throws Exception {
		final MallOrderConfirmActivity a = settle();
		a.findViewById(R.id.rl_favourable_info).performClick();
		Intent request = next(a);
		MallOrderFavourableList list = Robolectric.buildActivity(MallOrderFavourableList.class, request).setup().get();
		((TextView) list.findViewById(R.id.edit_code)).setText("FREE5");
		list.findViewById(R.id.btn_convert).performClick();
		// Any toast marks that the redeem request came back; the coupon is then picked by the
		// start of its row text.
		until(new Check() {
			public boolean ok() {
				return ShadowToast.shownToastCount() > 0;
			}
		});
		ListView lv = (ListView) list.findViewById(R.id.lv);
		for (int i = 0; i < lv.getCount(); i++) {
			if (lv.getItemAtPosition(i).toString().startsWith("无门槛5元券")) {
				lv.performItemClick(null, i, i);
			}
		}
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		// 237.90 − 5.00 = 232.90 once the coupon re-prices the order.
		until(new Check() {
			public boolean ok() {
				return text(a, R.id.submit_payment_money_tv).equals("￥232.90");
			}
		});
		assertEquals("-￥5.00", text(a, R.id.txt_favourable_sum_price));
	}

	@Test
	public void noAddressBlocksTheOrder() throws Exception {
		// TestServer.newUser() adds no address, unlike OrderTestData.newUser(), so the
		// confirmation shows the empty-address view.
		TestServer.newUser();
		Activity helper = Robolectric.buildActivity(Activity.class).get();
		MallNetManager.addGoodsToCar(helper, "1020", "1", "", "", "");
		MallOrderConfirmActivity a = confirm(openCart("合计：¥19.90"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay_address_null).getVisibility());
		// The refusal happens during the click, so the toast can be read without waiting.
		a.findViewById(R.id.submit_payment_btn).performClick();
		assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
	}

	/** Creates the order from the confirmation and pays; returns the screen the payment leads to. */
	static Intent orderAndPay() throws Exception {
		// The screen started depends on PayTask.resultStatus: the unpaid tests expect the order
		// list, and paidOrderReachesThePaymentSuccess sets "9000" to get the success screen.
		final MallOrderConfirmActivity a = settle();
		a.findViewById(R.id.submit_payment_btn).performClick();
		return next(a);
	}

	static Intent next(final Activity a) throws Exception {
		until(new Check() {
			public boolean ok() {
				// peek leaves the intent in place, so only the final get consumes it, and a later
				// next() sees the activity after this one.
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void unpaidOrderLandsInTheOrderList() throws Exception {
		Intent intent = orderAndPay();
		assertEquals(MallOrderList.class.getName(), intent.getComponent().getClassName());
		String sn = intent.getStringExtra("NoPayCarefullyOrder_sn");
		LinkedHashMap<String, String> p = new LinkedHashMap<String, String>();
		p.put("status", "1");
		// The order list fetched with status 1 must contain the new order's sn.
		assertTrue(HttpRequest.sendGetRequestWithMd5(Robolectric.buildActivity(Activity.class).get(), Define.mall_host + "/api-user-order/newlist", p).contains(sn));
	}

	@Test
	public void openPayWindowPaysAnExistingOrder() throws Exception {
		String sn = orderAndPay().getStringExtra("NoPayCarefullyOrder_sn");
		Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
		OrderPayment payment = new OrderPayment(detail);
		// The receiver must be registered before the broadcast is sent; it is unregistered only
		// after the payment's screen has started.
		payment.register();
		detail.sendBroadcast(new Intent("android.intent.action.OpenPayWindow").putExtra("order_sn", sn));
		// Idling delivers the broadcast, which opens the payment dialog read on the next line.
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_wechat).performClick();
		Intent intent = next(detail);
		payment.unregister();
		assertEquals(MallOrderList.class.getName(), intent.getComponent().getClassName());
		assertEquals(sn, intent.getStringExtra("NoPayCarefullyOrder_sn"));
	}

	@Test
	public void paidOrderReachesThePaymentSuccess() throws Exception {
		// Set for this test only; the finally block puts "6001" back even when an assertion fails.
		PayTask.resultStatus = "9000";
		try {
			Intent intent = orderAndPay();
			assertEquals(MallPayMentSuccess.class.getName(), intent.getComponent().getClassName());
			mallserver.TestPay.pay(intent.getStringExtra("order_sn"));
			final MallPayMentSuccess a = Robolectric.buildActivity(MallPayMentSuccess.class, intent).setup().get();
			until(new Check() {
				public boolean ok() {
					return text(a, R.id.buy_success_tv).equals("支付成功");
				}
			});
			assertEquals(View.VISIBLE, a.findViewById(R.id.rlAd).getVisibility());
			assertEquals(View.VISIBLE, a.findViewById(R.id.upload_id_btn).getVisibility());
		} finally {
			PayTask.resultStatus = "6001";
		}
	}
}

/*
 * Drives MallRefund on orders made through OrderTestData, then checks the status the server
 * reports for the order. open builds the screen for an order and waits until a given view exists,
 * so the form has been built. state reads order_info.status from newdetail.
 */
package com.lanravo.MaMaMall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.TextView;

@RunWith(MallTestRunner.class)
public class MallRefundTest {

	/** MallRefund of the order sn, once its form shows the view id. */
	private MallRefund open(String sn, final int id) throws Exception {
		final MallRefund refund = Robolectric.buildActivity(MallRefund.class,
				new Intent(RuntimeEnvironment.getApplication(), MallRefund.class).putExtra("order_sn", sn)).setup().get();
		TestServer.until(new TestServer.Check() {
			public boolean ok() {
				return refund.findViewById(id) != null;
			}
		});
		return refund;
	}

	private String state(String sn) throws Exception {
		return OrderTestData.call("/api-user-order/newdetail", "order_sn", sn).getJSONObject("data").getJSONObject("order_info").getString("status");
	}

	@Test
	public void refundWithReasonIsRecordedAndResultShows() throws Exception {
		OrderTestData.newUser();
		String sn = OrderTestData.order(mallserver.TestPay.PAY);
		final MallRefund refund = open(sn, R.id.tvReason);
		refund.reasonView.performClick();
		// Item 1 of the latest dialog supplies the reason. Submit must then finish the screen,
		// start MallRefundResult and change the order's status to the expected value.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		refund.submitButton.performClick();
		TestServer.until(new TestServer.Check() {
			public boolean ok() {
				return refund.isFinishing();
			}
		});
		assertEquals(MallRefundResult.class.getName(), shadowOf(refund).getNextStartedActivity().getComponent().getClassName());
		assertEquals("退款中", state(sn));
	}

	@Test
	public void emptyReasonIsRefused() throws Exception {
		OrderTestData.newUser();
		String sn = OrderTestData.order(mallserver.TestPay.PAY);
		// Submitting with no reason must only show the toast; the paid order's status must still
		// read the expected earlier value.
		open(sn, R.id.tvReason).submitButton.performClick();
		assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
		assertEquals("待发货", state(sn));
	}

	@Test
	public void approvedReturnTakesTheCourier() throws Exception {
		OrderTestData.newUser();
		String sn = OrderTestData.order(mallserver.TestPay.PAY, "/stub/order/ship");
		// A return refund (type 2, reason 2) is applied for directly, then the refund stub is
		// called with the return_sn before the form opens on the courier fields.
		String returnSn = OrderTestData.call("/api-user-order/newapplyrefund", "order_sn", sn, "type", "2", "reason", "2").getJSONObject("data").getString("return_sn");
		OrderTestData.call("/stub/refund/next", "return_sn", returnSn);
		final MallRefund refund = open(sn, R.id.etExpressName);
		((TextView) refund.findViewById(R.id.etExpressName)).setText("顺丰");
		((TextView) refund.findViewById(R.id.etExpressNo)).setText("SF1");
		refund.submitButton.performClick();
		// The status view changing marks the answer. The server's return detail must then hold the
		// courier number that was typed.
		TestServer.until(new TestServer.Check() {
			public boolean ok() {
				return refund.statusView.getText().toString().equals("退款中");
			}
		});
		assertEquals("SF1", OrderTestData.call("/api-user-order/refundreturndetail", "return_sn", returnSn).getJSONObject("data").getString("express_no"));
	}
}

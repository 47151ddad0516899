/*
 * Tests of the after-sale screens hosted by GenericActivity for a fresh user's order built through
 * OrderTestData. Each screen is opened from an Action carrying the order_sn, and the test waits
 * for a view from its loaded layout. The refund and return tests pick a reason, submit, wait for
 * the apply screen to finish, then open the detail screen it started. Results are checked in the
 * shown text and, for the refund, in the order status the API returns.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanravo.MaMaMall.TestServer;
import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.OrderTestData;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.Action;

@RunWith(MallTestRunner.class)
public class GenericActivityOrdersTest {

	/**
	 * The view is awaited because the layout holding it appears only after the screen's data
	 * loads.
	 */
	private static Activity open(Intent intent, final int viewId) throws Exception {
		final Activity activity = Robolectric.buildActivity(GenericActivity.class, intent).setup().get();
		TestServer.until(new TestServer.Check() {
			public boolean ok() {
				return activity.findViewById(viewId) != null;
			}
		});
		return activity;
	}

	/**
	 * keyValues are flat key/value pairs, read two at a time. For example ("order_sn", sn) gives
	 * one put.
	 */
	private static Intent intent(String type, String... keyValues) {
		Action action = new Action();
		action.type = type;
		for (int i = 0; i < keyValues.length; i += 2) {
			action.put(keyValues[i], keyValues[i + 1]);
		}
		return new Intent(RuntimeEnvironment.getApplication(), GenericActivity.class).putExtra("android.intent.extra.ACTION", action);
	}

	@Test
	public void logisticsShowsTrackingSteps() throws Exception {
		OrderTestData.newUser();
		// The extra stub path is passed so the order has shipping data to track.
		String sn = OrderTestData.order(mallserver.TestPay.PAY, "/stub/order/ship");
		Activity activity = open(intent("CheckLogistics", "order_sn", sn), R.id.tvText);
		String text = ((TextView) activity.findViewById(R.id.tvText)).getText().toString();
		// The full text is passed as the assertion message so a failure shows what was displayed.
		assertTrue(text, text.contains("MM" + sn) && text.contains("快件已从仓库发出"));
	}

	@Test
	public void refundWithReasonIsRecordedAndItsDetailShows() throws Exception {
		OrderTestData.newUser();
		String sn = OrderTestData.order(mallserver.TestPay.PAY);
		Activity apply = open(intent("ApplyRefund", "apply_type", "refund", "order_sn", sn), R.id.btnSubmit);
		apply.findViewById(R.id.tvReason).performClick();
		// Picks the first reason in the list dialog, the one expected later in the detail text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		apply.findViewById(R.id.btnSubmit).performClick();
		TestServer.until(new TestServer.Check() {
			public boolean ok() {
				return apply.isFinishing();
			}
		});
		// The apply screen starts the detail screen before finishing, so its started intent is
		// opened in a new GenericActivity.
		Activity detail = open(shadowOf(apply).getNextStartedActivity(), R.id.tvInfo);
		String text = ((TextView) detail.findViewById(R.id.tvInfo)).getText().toString();
		assertTrue(text, text.contains("审核中") && text.contains("不想要了"));
		// The refund must also change the order's status on the server, read through the order
		// detail API.
		assertEquals("退款中", OrderTestData.call("/api-user-order/newdetail", "order_sn", sn).getJSONObject("data").getJSONObject("order_info").getString("status"));
	}

	@Test
	public void returnThenCourierIsRecorded() throws Exception {
		OrderTestData.newUser();
		String sn = OrderTestData.order(mallserver.TestPay.PAY, "/stub/order/ship");
		final Activity apply = open(intent("CustomerServiceReturn", "apply_type", "return", "order_sn", sn), R.id.btnSubmit);
		apply.findViewById(R.id.tvReason).performClick();
		// Picks the second reason, so this return is recorded with a different reason from the
		// refund test.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		apply.findViewById(R.id.btnSubmit).performClick();
		TestServer.until(new TestServer.Check() {
			public boolean ok() {
				return apply.isFinishing();
			}
		});
		final Activity detail = open(shadowOf(apply).getNextStartedActivity(), R.id.tvInfo);
		((TextView) detail.findViewById(R.id.etExpressName)).setText("顺丰");
		((TextView) detail.findViewById(R.id.etExpressNo)).setText("SF1");
		// Submitting the courier should move the return into the shipped-back state shown in
		// tvInfo.
		detail.findViewById(R.id.btnExpress).performClick();
		TestServer.until(new TestServer.Check() {
			public boolean ok() {
				// tvInfo is looked up on each poll and may be briefly missing while the detail
				// reloads.
				TextView info = (TextView) detail.findViewById(R.id.tvInfo);
				return info != null && info.getText().toString().contains("商品寄回中");
			}
		});
	}
}

/*
 * Tests the tryout detail screen: the quota and condition list, a tryId with no detail, booking an
 * upcoming tryout, and the share sheet. Each test builds the activity with a tryId extra and polls
 * its public fields. shareChannels opens the share dialog and returns its channel grid, which the
 * last test clicks by position.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import static com.lanravo.MaMaMall.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.R;
import com.lanravo.MaMaMall.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(MallTestRunner.class)
public class TryOutGoodsDetailTest {

	@Test
	public void detailShowsQuotaAndConditions() throws Exception {
		TestServer.url();
		Intent intent = new Intent().putExtra("tryId", "1");
		TryOutGoodsDetailActivity a = Robolectric.buildActivity(TryOutGoodsDetailActivity.class, intent).setup().get();
		// The condition list gets its adapter only after the detail loads, so its presence marks
		// when the other fields can be read.
		until(() -> a.conditionListView.getAdapter() != null);
		assertEquals("10", a.tvTotalNum.getText().toString());
		ListAdapter conditions = a.conditionListView.getAdapter();
		assertEquals(2, conditions.getCount());
		// Each condition row is rendered as a plain TextView, numbered from 1.
		assertEquals("1、宝宝6个月以上", ((android.widget.TextView) conditions.getView(0, null, a.conditionListView)).getText().toString());
		assertEquals("申请试用", a.apply.getText().toString());
	}

	@Test
	public void theGoodsRowOpensNothingWithoutTheDetail() throws Exception {
		TestServer.url();
		// Tryout 999 has no detail, so clicking the goods row is expected to start no activity.
		TryOutGoodsDetailActivity a = Robolectric.buildActivity(TryOutGoodsDetailActivity.class, new Intent().putExtra("tryId", "999")).setup().get();
		a.good_detail_rl.performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void anUpcomingTryoutIsBookedFromTheWorkerThread() throws Exception {
		TestServer.newUser();
		TryOutGoodsDetailActivity a = Robolectric.buildActivity(TryOutGoodsDetailActivity.class, new Intent().putExtra("tryId", "2")).setup().get();
		// A new user sees the booking label on tryout 2; waiting for that label also ensures the
		// detail has loaded before the click.
		until(() -> "预约".equals(a.apply.getText().toString()));
		a.apply.performClick();
		// The success toast is compared with the app's string resource, so the test follows any
		// change to that text. The button then switches to the cancel label.
		until(() -> a.getString(R.string.tryout_center_day_remind_success_tip_text).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("取消预约", a.apply.getText().toString());
	}

	/**
	 * Remembers the latest dialog before clicking share and waits for a different one, so a sheet
	 * from an earlier call is not mistaken for the new one. The grid with id gv inside the dialog
	 * holds the channels.
	 */
	static GridView shareChannels(TryOutGoodsDetailActivity a) throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.share_button).performClick();
		until(() -> ShadowDialog.getLatestDialog() != before);
		return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv);
	}

	@Test
	public void shareSendsTheTryoutBySmsAndWeiboSignInMayBeCancelled() throws Exception {
		TestServer.url();
		TryOutGoodsDetailActivity a = Robolectric.buildActivity(TryOutGoodsDetailActivity.class, new Intent().putExtra("tryId", "1")).setup().get();
		GridView channels = shareChannels(a);
		// Five share channels are expected.
		assertEquals(5, channels.getAdapter().getCount());
		// Position 0 is SMS: it starts an ACTION_SENDTO intent whose sms_body is the tryout title
		// followed by the free-trial text.
		channels.performItemClick(null, 0, 0);
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("有机米粉 225g 免费试用", sms.getStringExtra("sms_body"));
		// A fresh sheet is opened for the second channel. Position 1 starts a sign-in, and the
		// cancelled-authorisation toast is expected straight after the click.
		shareChannels(a).performItemClick(null, 1, 1);
		assertEquals("已取消授权", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Tests the my-tryout list, opened through GenericActivity with an Action of type MyTryout. Rows
 * are gathered with the helpers from TryoutCenterTest, which idle the main looper until a row with
 * the given text appears. One test checks each row's state and the detail intent a click starts.
 * The other flips the push toggle and confirms the change by querying the server.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import static com.lanravo.MaMaMall.TestServer.until;
import static com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutCenterTest.row;
import static com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutCenterTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.R;
import com.lanravo.MaMaMall.TestServer;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;
import com.lanravo.mallLib.MaMaMall.mine.GenericActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(MallTestRunner.class)
public class MyTryoutTest {

	@Test
	public void myTryoutsAreListedWithTheirState() throws Exception {
		TestServer.login();
		Action action = new Action();
		action.setType("MyTryout");
		// GenericActivity gets the Action under the extra key android.intent.extra.ACTION; both
		// tests build it this way.
		Activity a = Robolectric.buildActivity(GenericActivity.class, new Intent().putExtra("android.intent.extra.ACTION", action)).setup().get();
		// Waiting for one known title is enough, because the helper returns every row of the list
		// at once.
		List<View> rows = TryoutCenterTest.rows(a, "大颗粒积木");
		assertTrue(texts(row(rows, "大颗粒积木")).contains("审核中"));
		assertTrue(texts(row(rows, "安抚摇铃")).contains("未通过"));
		row(rows, "大颗粒积木").performClick();
		// Under Robolectric the click only records the started intent; the detail activity itself
		// is never created.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TryOutGoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("4", next.getStringExtra("tryId"));
	}

	@Test
	public void pushToggleSavesTheSetting() throws Exception {
		TestServer.login();
		Action action = new Action();
		action.setType("MyTryout");
		Activity a = Robolectric.buildActivity(GenericActivity.class, new Intent().putExtra("android.intent.extra.ACTION", action)).setup().get();
		TryoutCenterTest.rows(a, "大颗粒积木");
		ToggleButton toggle = (ToggleButton) a.findViewById(R.id.toggleButton1);
		// Waits for the loaded setting to check the toggle, so the click below turns it off rather
		// than on.
		until(() -> toggle.isChecked());
		toggle.performClick();
		// Posts straight to the status endpoint until it reports accept_push_new_goods as 0, which
		// shows the change was stored and not only redrawn.
		until(() -> HttpUtils.post(a, ApiConfig.userBaseUrl + "/user-main/getTryGoodsStatus", null).contains("\"accept_push_new_goods\":\"0\""));
		assertFalse(toggle.isChecked());
	}
}

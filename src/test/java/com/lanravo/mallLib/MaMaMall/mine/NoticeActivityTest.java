/*
 * Checks that the mine tab shows the unread notice count, that its row opens NoticeActivity with
 * the notices listed, and that deleting one by long press removes it on screen and on the server.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.TestServer;
import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;

@RunWith(MallTestRunner.class)
public class NoticeActivityTest {

	@Test
	public void unreadNoticesAreListedAndOneDeleted() throws Exception {
		TestServer.login();
		MallMainActivity main = Robolectric.setupActivity(MallMainActivity.class);
		// Tab 4 is the mine tab, whose list holds the notice row at position 3.
		main.showTab(4);
		ShadowLooper.idleMainLooper();
		ListView rows = (ListView) main.findViewById(R.id.lv);
		// Polls up to 100 times with 50 ms pauses until the row label carries the count of three
		// unread notices.
		for (int i = 0; i < 100 && !"通知(3)".equals(rows.getAdapter().getItem(3)); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertEquals("通知(3)", rows.getAdapter().getItem(3));
		rows.performItemClick(null, 3, 3);
		// NoticeActivity is built from the intent the row click started.
		NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		ListView list = (ListView) activity.findViewById(R.id.list);
		waitForCount(list, 3);
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvOtherName);
		assertEquals("妈妈商城:你的订单已发货", name.getText().toString());

		// The long-press listener is called directly for position 0, which opens the delete
		// confirmation.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForCount(list, 2);
		// Page 1 from the server must now hold two notices, matching the list.
		assertEquals(2, MallNetManager.loadDynamicNotice(1, activity).list.size());
	}

	/**
	 * Waits until the adapter holds exactly count rows.
	 */
	private static void waitForCount(ListView list, int count) throws Exception {
		TestServer.until(() -> list.getAdapter().getCount() == count);
	}
}

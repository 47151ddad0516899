/*
 * Checks that a message sent from MessageListActivity appears as the newest row, polling the main
 * looper until it does.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import android.widget.TextView;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.TestServer;
import com.lanravo.mallLib.R;

@RunWith(MallTestRunner.class)
public class MessageListActivityTest {

	@Test
	public void sentMessageIsListed() throws Exception {
		TestServer.login();
		MessageListActivity activity = Robolectric.setupActivity(MessageListActivity.class);
		// The nanoTime suffix makes the text unique, so messages left by earlier runs on the same
		// login cannot match.
		String text = "请问什么时候发货 " + System.nanoTime();
		activity.sendMessage(text, "100");
		// Polls up to 100 times with 50 ms pauses for index 0 to hold the sent text. The loop ends
		// silently, and the assertion below does the check.
		for (int i = 0; i < 100 && (activity.messages.isEmpty() || !text.equals(activity.messages.get(0).get("text"))); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		// The row is rendered through the adapter, so the check does not depend on the ListView's
		// layout.
		TextView row = (TextView) activity.adapter.getView(0, null, activity.listView).findViewById(R.id.msg_text);
		assertEquals(text, row.getText().toString());
	}
}

/*
 * Tests the customer chat screen opened from the help page. open clicks the chat row on
 * MallDialActivity, builds SendSecretSmsNew from the recorded intent and waits for its chat
 * client. shown polls the main looper until the message list holds the test text. The tests cover
 * sending and server-side history, emoji codes drawn as image spans, and clearing history behind a
 * confirm dialog; each test destroys its controller when done.
 */
package com.lanravo.mallLib.MaMaHelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.TestServer;
import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.domain.GroupChatMsg;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtil;
import com.lanravo.mallLib.MaMaMall.mine.MallDialActivity;
import com.lanravo.mallLib.db.GroupChatMsgDao;

@RunWith(MallTestRunner.class)
public class SendSecretSmsNewTest {
	private static final String TEXT = "你好，我的订单还没发货";

	/** Opened from the help page's chat row, once its chat client is connected. */
	private ActivityController<SendSecretSmsNew> open() throws Exception {
		MallDialActivity dial = Robolectric.setupActivity(MallDialActivity.class);
		dial.findViewById(R.id.layout3).performClick();
		ActivityController<SendSecretSmsNew> c = Robolectric.buildActivity(SendSecretSmsNew.class, shadowOf(dial).getNextStartedActivity()).setup();
		TestServer.until(() -> c.get().chatClient != null);
		return c;
	}

	/**
	 * Returns the first message with the test text whose sendOr is 1, after up to 100 polls 50 ms
	 * apart, or null if none appears.
	 */
	private static GroupChatMsg shown(SendSecretSmsNew chat) throws InterruptedException {
		for (int n = 0; n < 100; n++) {
			ShadowLooper.idleMainLooper();
			for (GroupChatMsg m : chat.chatMessages)
				if (TEXT.equals(m.text) && "1".equals(m.sendOr))
					return m;
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void textIsSentKeptByServerAndComesBackAsHistory() throws Exception {
		TestServer.login();
		ActivityController<SendSecretSmsNew> c = open();
		SendSecretSmsNew chat = c.get();
		int before = chat.chatMessages.size();
		// Input made only of spaces hides the send button, and a click then adds nothing to the
		// list.
		chat.inputEditText.setText("  ");
		assertEquals(View.INVISIBLE, chat.sendTextButton.getVisibility());
		chat.sendTextButton.performClick();
		assertEquals(before, chat.chatMessages.size());

		chat.inputEditText.setText(TEXT);
		assertEquals(View.VISIBLE, chat.sendTextButton.getVisibility());
		chat.sendTextButton.performClick();
		// A successful send clears the input at once, before the message appears.
		assertEquals("", chat.inputEditText.getText().toString());
		assertTrue(shown(chat) != null);
		// Asks the server's history endpoint directly, outside the screen, whether the text was
		// stored.
		assertTrue(HttpUtil.request(chat, TestServer.url() + "/msg/history", new LinkedHashMap<String, String>()).contains(TEXT));
		c.pause().stop().destroy();

		// Clears the local messages for this uid and group. The reopened screen can then show the
		// text only by loading it back from the server, and the gid check confirms which group it
		// came from.
		new GroupChatMsgDao(chat).clearMessages(Login.getUid(chat), "13724805");
		c = open();
		assertEquals("13724805", shown(c.get()).gid);
		c.pause().stop().destroy();
	}

	@Test
	public void emojiCodesShowAsTheirPictures() throws Exception {
		TestServer.login();
		ActivityController<SendSecretSmsNew> c = open();
		final SendSecretSmsNew chat = c.get();
		chat.inputEditText.setText("[微笑][大笑]谢谢客服");
		chat.sendTextButton.performClick();
		// The adapter item keeps the raw text with the emoji codes; only the rendered view
		// replaces them.
		TestServer.until(() -> "[微笑][大笑]谢谢客服".equals(chat.adapter.getItem(chat.adapter.getCount() - 1).text));
		final ImageSpan[][] emoji = new ImageSpan[1][];
		// Each code must become one object-replacement character. The poll continues until both
		// spans carry bitmap drawables, which can arrive after the text.
		TestServer.until(() -> {
			TextView text = (TextView) chat.adapter.getView(chat.adapter.getCount() - 1, null, chat.messageList).findViewById(R.id.chat_item_text);
			Spanned shown = (Spanned) text.getText();
			assertEquals("\uFFFC\uFFFC谢谢客服", shown.toString());
			emoji[0] = shown.getSpans(0, shown.length(), ImageSpan.class);
			return emoji[0][0].getDrawable() instanceof BitmapDrawable && emoji[0][1].getDrawable() instanceof BitmapDrawable;
		});
		Bitmap smile = ((BitmapDrawable) emoji[0][0].getDrawable()).getBitmap(), laugh = ((BitmapDrawable) emoji[0][1].getDrawable()).getBitmap();
		// Two different bitmaps show that each code maps to its own picture.
		assertTrue(smile != null && laugh != null && !smile.sameAs(laugh));
		c.pause().stop().destroy();
	}

	@Test
	public void historyIsClearedOnlyOnceConfirmed() throws Exception {
		TestServer.login();
		ActivityController<SendSecretSmsNew> c = open();
		final SendSecretSmsNew chat = c.get();
		chat.inputEditText.setText(TEXT);
		chat.sendTextButton.performClick();
		assertTrue(shown(chat) != null);
		GroupChatMsgDao stored = new GroupChatMsgDao(chat);
		chat.findViewById(R.id.chat_clear).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(stored.getLastMessageId(Login.getUid(chat), chat.roomId).length() > 0);
		chat.findViewById(R.id.chat_clear).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("", stored.getLastMessageId(Login.getUid(chat), chat.roomId));
		c.pause().stop().destroy();
	}
}

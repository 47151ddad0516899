package com.lanravo.mallLib.MaMaHelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.view.View;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.TestServer;
import com.lanravo.mallLib.MaMaHelp.domain.GroupChatMsg;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtil;
import com.lanravo.mallLib.db.GroupChatMsgDao;

@RunWith(MallTestRunner.class)
public class SendSecretSmsNewTest {
	private static final String TEXT = "你好，我的订单还没发货";

	/** Opened as MallDialActivity opens it: the customer service's uid and nickname. */
	private ActivityController<SendSecretSmsNew> open() {
		Intent i = new Intent().putExtra("uid", "13724805").putExtra("nickname", "商城客服");
		return Robolectric.buildActivity(SendSecretSmsNew.class, i).setup();
	}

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
		for (int n = 0; n < 100 && chat.chatClient == null; n++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
		int before = chat.chatMessages.size();
		chat.inputEditText.setText("  ");
		assertEquals(View.INVISIBLE, chat.sendTextButton.getVisibility());
		chat.sendTextButton.performClick();
		assertEquals(before, chat.chatMessages.size());

		chat.inputEditText.setText(TEXT);
		assertEquals(View.VISIBLE, chat.sendTextButton.getVisibility());
		chat.sendTextButton.performClick();
		assertEquals("", chat.inputEditText.getText().toString());
		assertTrue(shown(chat) != null);
		assertTrue(HttpUtil.request(chat, TestServer.url() + "/msg/history", new LinkedHashMap<String, String>()).contains(TEXT));
		c.pause().stop().destroy();

		new GroupChatMsgDao(chat).clearMessages(Login.getUid(chat), "13724805");
		c = open();
		assertEquals("13724805", shown(c.get()).gid);
		c.pause().stop().destroy();
	}
}

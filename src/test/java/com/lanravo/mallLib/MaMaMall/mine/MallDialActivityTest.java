/*
 * Checks the two rows of MallDialActivity. The phone row must start a dial intent for the shown
 * number, and the help row must open WebActivity on the FAQ page under the test server's base URL.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.TestServer;
import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.WebActivity;

@RunWith(MallTestRunner.class)
public class MallDialActivityTest {

	@Test
	public void phoneRowDialsAndHelpRowOpensFaqPage() {
		MallDialActivity activity = Robolectric.setupActivity(MallDialActivity.class);
		activity.findViewById(R.id.layout4).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial URI is built from the number shown on the screen.
		assertEquals("tel:" + ((TextView) activity.findViewById(R.id.mall_dial_tv)).getText(), dial.getDataString());

		activity.findViewById(R.id.layout1).performClick();
		Intent faq = shadowOf(activity).getNextStartedActivity();
		WebActivity web = Robolectric.buildActivity(WebActivity.class, faq).setup().get();
		// Runs queued main-thread work so the page load has been issued before the last URL is
		// read.
		ShadowLooper.idleMainLooper();
		assertEquals(TestServer.url() + "/other/mall_faq.html", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
	}
}

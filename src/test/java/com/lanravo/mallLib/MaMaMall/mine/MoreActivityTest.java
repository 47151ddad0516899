/*
 * Checks that the three rows of MoreActivity start the feedback screen, WebActivity with the intro
 * page, and the about screen, in that order.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.content.Intent;

import com.lanravo.MaMaMall.MallAbout;
import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.TestServer;
import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.Feedback;
import com.lanravo.mallLib.MaMaHelp.WebActivity;

@RunWith(MallTestRunner.class)
public class MoreActivityTest {

	@Test
	public void rowsOpenFeedbackIntroAndAbout() {
		MoreActivity activity = Robolectric.setupActivity(MoreActivity.class);
		activity.findViewById(R.id.feedback_layout).performClick();
		// Each getNextStartedActivity call takes the next started intent in order, so each click
		// is checked before the next one.
		assertEquals(Feedback.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.intro_layout).performClick();
		Intent intro = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intro.getComponent().getClassName());
		// The intro page address is passed in the "url" extra, built from the test server's base
		// URL.
		assertEquals(TestServer.url() + "/other/mall_intro.html", intro.getStringExtra("url"));
		activity.findViewById(R.id.about_layout).performClick();
		assertEquals(MallAbout.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}

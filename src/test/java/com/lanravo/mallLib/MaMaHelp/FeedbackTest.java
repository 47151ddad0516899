package com.lanravo.mallLib.MaMaHelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.TestServer;
import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;

@RunWith(MallTestRunner.class)
public class FeedbackTest {

	@Test
	public void emptyTextIsRefusedAndTextIsStored() throws Exception {
		Feedback activity = Robolectric.setupActivity(Feedback.class);
		String records = TestServer.url() + "/stub/records";
		activity.findViewById(R.id.feedback_send).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		// The empty attempt is refused before sending, so the records hold no feedback entry.
		assertFalse(HttpRequest.sendGetRequestWithMd5(activity, records, null).contains("\"feedback\""));

		((EditText) activity.findViewById(R.id.feedback_content)).setText("物流可以再快一点");
		activity.findViewById(R.id.feedback_send).performClick();
		// Waits up to about 5 s (100 × 50 ms) for the send to return and close the screen, and
		// stops early once it finishes; the asserts below run either way.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(HttpRequest.sendGetRequestWithMd5(activity, records, null).contains("物流可以再快一点"));
	}
}

/*
 * Robolectric tests for the WoDe_First_Page screen. Before each test a fresh server user is
 * created, the page is built, and the test waits until the nickname has loaded. Each test then
 * clicks one row and follows what it opens. The nickname test drives ModifyNickNameActivity and
 * hands its result back by hand. The password test passes through a dialog that checks the old
 * password. The logout test checks the stored login state and the screen started next.
 */
package com.lanravo.mallLib.MaMaHelp;

import static com.lanravo.mallLib.MaMaHelp.LoginTest.next;
import static com.lanravo.MaMaMall.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanravo.MaMaMall.TestServer;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaMall.mine.ModifyNickNameActivity;
import com.lanravo.mallLib.MaMaMall.mine.ModifyPwdActivity;

@RunWith(MallTestRunner.class)
public class WoDeFirstPageTest {

	/**
	 * Rebuilt by setUp before every test, so no test sees another's screen.
	 */
	private WoDe_First_Page page;

	@Before
	public void setUp() throws Exception {
		// The user must exist before the page is built, so the page loads this user's profile.
		TestServer.newUser();
		page = Robolectric.buildActivity(WoDe_First_Page.class).setup().get();
		// Tests start only after the nickname text is non-empty, meaning the profile request has
		// been answered.
		until(() -> ((TextView) page.findViewById(R.id.nick_text)).getText().length() > 0);
	}

	@Test
	public void changeNickname() throws Exception {
		page.findViewById(R.id.layout2).performClick();
		// peek leaves the intent queued so next can still open it. This copy is kept to deliver
		// the result back to the page later.
		Intent intent = shadowOf(page).peekNextStartedActivity();
		ModifyNickNameActivity modify = next(page, ModifyNickNameActivity.class);
		((EditText) modify.findViewById(R.id.input_first)).setText("新昵称");
		modify.findViewById(R.id.submit_btn).performClick();
		// The edit screen finishes only after the save has been answered, so this waits for the
		// server round trip.
		until(modify::isFinishing);
		// The two activities are separate here, so the result is delivered by hand with the intent
		// that started the edit screen. The page then refreshes its nickname.
		shadowOf(page).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals("新昵称", ((TextView) page.findViewById(R.id.nick_text)).getText().toString());
	}

	@Test
	public void changePasswordAfterTheOldOneIsChecked() throws Exception {
		page.findViewById(R.id.layout3).performClick();
		// Clicking the password row shows a dialog that asks for the current password.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_text)).setText("secret1");
		dialog.findViewById(R.id.confirm_text).performClick();
		// The new-password screen is started only after the old password has been checked, so the
		// test waits for a started activity instead of reading it at once.
		until(() -> shadowOf(page).peekNextStartedActivity() != null);
		ModifyPwdActivity modify = next(page, ModifyPwdActivity.class);
		((EditText) modify.findViewById(R.id.input_first)).setText("secret2");
		((EditText) modify.findViewById(R.id.input_second)).setText("secret2");
		modify.findViewById(R.id.submit_btn).performClick();
		until(modify::isFinishing);
		// The save leaves this toast as the only visible sign of success.
		assertEquals("密码已修改", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logOutClearsLogin() throws Exception {
		page.findViewById(R.id.exit_rl).performClick();
		// Checked right after the click, so the stored login must be cleared synchronously by the
		// click handler.
		assertFalse(MallNetManager.isLogin(page));
		assertEquals(MallMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// The logout call runs on a worker with the shared session: let it end here, or it signs out the next test's user.
		until(() -> shadowOf(page.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "Back_To_Login_Activity".equals(i.getAction())));
	}
}

/*
 * Tests that the bank-card screen in the tryout receive flow saves a card only when both entries
 * match. The flow activity's go button opens the card screen, and the submit helper fills it and
 * checks the outcome through the latest toast.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import static com.lanravo.MaMaMall.TestServer.newUser;
import static com.lanravo.mallLib.MaMaHelp.LoginTest.next;
import static com.lanravo.MaMaMall.TestServer.until;

import android.content.Intent;
import android.widget.EditText;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(MallTestRunner.class)
public class BankCardTest {

	/**
	 * Fills the card, the confirmation and a fixed holder name, clicks go, then waits until the
	 * given text is the latest toast.
	 */
	private static void submit(TryoutInputBankCardActivity in, String card, String confirm, String toast) throws Exception {
		((EditText) in.findViewById(R.id.bankacountEdittext)).setText(card);
		((EditText) in.findViewById(R.id.bankacountconfirmEdittext)).setText(confirm);
		((EditText) in.findViewById(R.id.nameEdittext)).setText("张三");
		// Resetting the recorded toasts first stops a toast left from an earlier submit from
		// satisfying the wait.
		ShadowToast.reset();
		in.findViewById(R.id.go_button).performClick();
		until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cardIsSavedOnlyWhenEnteredTwiceAlike() throws Exception {
		newUser();
		ReceiveTreasureFlowActivity flow = Robolectric.buildActivity(ReceiveTreasureFlowActivity.class,
				new Intent().putExtra("tryId", "5")).setup().get();
		flow.findViewById(R.id.go_button).performClick();
		TryoutInputBankCardActivity in = next(flow, TryoutInputBankCardActivity.class);
		// bank_id is set directly before any submit, so the check reaches the number comparison.
		in.bank_id = "1";
		submit(in, "6222020200001111", "6222020200002222", "两次输入的账号不一样");
		// Spaces in the first entry are expected to be ignored: 6222 0202 0000 1111 against
		// 6222020200001111 must count as the same card.
		submit(in, "6222 0202 0000 1111", "6222020200001111", "银行卡信息已保存");
	}
}

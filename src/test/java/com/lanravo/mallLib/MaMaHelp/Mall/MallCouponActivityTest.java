/*
 * Drives the coupon screen end to end: a new user opens it, waits for its list to get an adapter,
 * types a coupon code and clicks claim, then polls until the claimed coupon is the last list item.
 */
package com.lanravo.mallLib.MaMaHelp.Mall;

import static com.lanravo.MaMaMall.TestServer.newUser;
import static com.lanravo.MaMaMall.TestServer.until;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.widget.EditText;
import android.widget.ListView;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.R;

@RunWith(MallTestRunner.class)
public class MallCouponActivityTest {

	@Test
	public void claimACouponByCode() throws Exception {
		newUser();
		final MallCouponActivity activity = Robolectric.buildActivity(MallCouponActivity.class).setup().get();
		final ListView lv = (ListView) activity.findViewById(R.id.lv);
		until(() -> lv.getAdapter() != null);
		((EditText) activity.findViewById(R.id.code_et)).setText("free5");
		activity.findViewById(R.id.claim_btn).performClick();
		// Only the last item is checked, and only its string prefix, so earlier items and any
		// trailing text in the item's string form do not matter.
		until(() -> lv.getAdapter().getCount() > 0 && String.valueOf(lv.getAdapter().getItem(lv.getAdapter().getCount() - 1)).startsWith("无门槛5元券"));
	}
}

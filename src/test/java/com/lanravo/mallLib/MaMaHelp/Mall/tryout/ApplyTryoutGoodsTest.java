/*
 * Tests the tryout application form against the test server. In the first test, a form with a
 * phone number, a use count and a region is committed, with the region handed over as if a picker
 * had returned it; a newly built detail activity for the same tryId must then show the applied
 * state. In the second test, an empty phone number and then a short one are each refused with a
 * toast, and the form stays open.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import static com.lanravo.MaMaMall.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lanravo.MaMaMall.R;
import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(MallTestRunner.class)
public class ApplyTryoutGoodsTest {

	@Test
	public void applyingWithPhoneAndRegionChangesTheStatus() throws Exception {
		TestServer.url();
		TestServer.login();
		ApplyTryoutGoodsActivity a = Robolectric.buildActivity(ApplyTryoutGoodsActivity.class, new Intent().putExtra("tryId", "8")).setup().get();
		// Waits for dayItem to load before filling fields, so the commit below runs against loaded
		// data.
		until(() -> a.dayItem != null);
		((EditText) a.findViewById(R.id.phone_number_et)).setText("13800138000");
		((EditText) a.findViewById(R.id.use_count_et)).setText("2");
		// Feeds the region straight into onActivityResult with the activity's own request code
		// rather than opening a picker; the extra keys, couny included, are passed exactly as
		// written.
		a.onActivityResult(ApplyTryoutGoodsActivity.SELECT_PROV_FOR_RESULT, Activity.RESULT_OK,
				new Intent().putExtra("prov", "广东").putExtra("city", "深圳").putExtra("couny", "南山"));
		a.commitbutton.performClick();
		// The activity finishing is the only sign of a successful submit that this test observes.
		until(a::isFinishing);
		// A separately built detail activity is used, so the label asserted below comes from data
		// loaded after the apply, not from the form.
		TryOutGoodsDetailActivity d = Robolectric.buildActivity(TryOutGoodsDetailActivity.class, new Intent().putExtra("tryId", "8")).setup().get();
		until(() -> d.goodsDetail != null);
		assertEquals("已申请，等待审核", d.apply.getText().toString());
	}

	@Test
	public void applyingWithoutAValidPhoneIsRefused() throws Exception {
		TestServer.login();
		ApplyTryoutGoodsActivity a = Robolectric.buildActivity(ApplyTryoutGoodsActivity.class, new Intent().putExtra("tryId", "1")).setup().get();
		((EditText) a.findViewById(R.id.use_count_et)).setText("2");
		// With no phone number the click is rejected at once, so the toast is read without
		// waiting.
		a.commitbutton.performClick();
		assertEquals("您需填写手机号码!", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.phone_number_et)).setText("1380013800");
		// Calls commitApply directly rather than clicking; the same validation path is expected.
		a.commitApply();
		assertEquals("请填写正确的手机号码!", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}

/*
 * Opens MallInputAddress to add an address, taps the region field and follows it into
 * MallSelectProv, then clicks list positions 0, 0 and 1 in turn. The selection screen's result is
 * handed back to the input screen, which must then show the full three-part region.
 */
package com.lanravo.MaMaMall;

import static com.lanravo.mallLib.MaMaHelp.LoginTest.next;
import static com.lanravo.MaMaMall.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

@RunWith(MallTestRunner.class)
public class MallSelectProvTest {

	@Test
	public void regionChosenComesBackToInputAddress() throws Exception {
		TestServer.url();
		MallInputAddress input = Robolectric.buildActivity(MallInputAddress.class,
				new Intent().putExtra("flag", "add").putExtra("isIdCardMark", "-1")).setup().get();
		input.findViewById(R.id.region_tv).performClick();
		// The started intent is peeked, not consumed, so next can still open MallSelectProv from
		// it.
		Intent started = shadowOf(input).peekNextStartedActivity();
		MallSelectProv prov = next(input, MallSelectProv.class);
		ListView lv = (ListView) prov.findViewById(R.id.lv);
		until(() -> lv.getAdapter() != null);
		shadowOf(lv).performItemClick(0);
		shadowOf(lv).performItemClick(0);
		shadowOf(lv).performItemClick(1);
		// Robolectric does not pass results between activities by itself, so the intent peeked
		// earlier is paired with prov's result code and result intent.
		shadowOf(input).receiveResult(started, shadowOf(prov).getResultCode(), shadowOf(prov).getResultIntent());
		assertEquals("广东省 深圳市 福田区", ((TextView) input.findViewById(R.id.region_tv)).getText().toString());
	}
}

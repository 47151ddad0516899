/*
 * Checks that the applicant history for tryout 4 lists the known applicant. It opens the history
 * activity with the lowercase tryid extra and waits through the shared rows helper, which fails
 * after about five seconds if no row shows the name.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Intent;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(MallTestRunner.class)
public class TryoutHistoryTest {

	@Test
	public void applicantListShowsTheApplicant() throws Exception {
		TestServer.url();
		Intent intent = new Intent().putExtra("tryid", "4");
		TryoutCenterTest.rows(Robolectric.buildActivity(TryoutHistoryActivity.class, intent).setup().get(), "测试妈妈");
	}
}

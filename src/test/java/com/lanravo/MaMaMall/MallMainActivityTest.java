/*
 * Checks that the launcher intent resolves to MallMainActivity and that the screen opens on tab 0
 * with the selling tab selected. It then checks that a GotoTabAction broadcast with tabType 3
 * switches to the cart tab and shows fragment tab3.
 */
package com.lanravo.MaMaMall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.content.pm.ResolveInfo;

@RunWith(MallTestRunner.class)
public class MallMainActivityTest {

	@Test
	public void launcherStartsHomeAndGotoTabSwitchesTab() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		assertEquals(MallMainActivity.class.getName(), info.activityInfo.name);

		// The launcher intent is reused with the resolved component set, so setup starts the
		// activity with the same intent the launcher would send.
		ActivityController<MallMainActivity> controller = Robolectric.buildActivity(MallMainActivity.class,
				launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup();
		MallMainActivity activity = controller.get();
		assertEquals(0, activity.getCurrentTab());
		assertTrue(activity.findViewById(R.id.tab_selling).isSelected());

		activity.sendBroadcast(new Intent("android.intent.action.GotoTabAction").putExtra("tabType", 3));
		// The broadcast is delivered on the main looper, which must be idled before the tab is
		// checked.
		ShadowLooper.idleMainLooper();
		assertEquals(3, activity.getCurrentTab());
		assertTrue(activity.findViewById(R.id.tab_cart).isSelected());
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab3").isVisible());
	}
}

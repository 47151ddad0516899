/*
 * Launches the app the way a device launcher would and captures its first screen. The launcher
 * intent is resolved to an activity name, which is loaded and brought to the resumed state. The
 * main looper then gets time for network replies to land. After that the visible texts are printed
 * and the decor view is drawn into a PNG.
 */
package com.lanravo.MaMaMall;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The README's start command: starts the server stand-in, then the app through the manifest's
 * launcher intent, prints what the first screen shows and writes a PNG of it (target/mall-start.png).
 */
@RunWith(MallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MallStart {

	@Test
	public void start() throws Exception {
		System.out.println("Server stand-in: " + TestServer.url());
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// If the package declares no launcher activity, info is null and the next line throws.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
				.loadClass(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
		// About five seconds of wall time (50 × 100 ms), idling the looper each round so that
		// results posted from background threads get to run.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + info.activityInfo.name);
		print(root);
		// 720 × 1280 px is the configured 360 × 640 dp screen at xhdpi's density of 2, so the
		// drawing fills the configured device.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/mall-start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("PNG: target/mall-start.png");
	}

	/**
	 * Walks the tree depth first; a view that is not VISIBLE is skipped along with all its
	 * children, and only non-empty texts are printed.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

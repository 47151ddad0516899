/*
 * Base screen for the app's activities: a five-thread executor for background work, one loading
 * dialog at a time, toast helpers callable from any thread, and a title bar whose back button
 * finishes. The executor is shut down in onDestroy, so work handed to it after that is rejected.
 * The picker fields and image loader are static and so shared by every activity.
 */
package com.lanravo.mallLib.MaMaHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.app.Dialog;
import android.content.Context;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.mallLib.MaMaHelp.domain.Images;
import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.utils.AsyncImageLoader;
import com.lanravo.mallLib.MaMaHelp.utils.LoadingDialog;
import com.lanravo.mallLib.view.DisplayOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/** Pictures the album picker hands back, and how many more may be picked. */
	public static List<Images> imageChose = new ArrayList<Images>();
	/**
	 * Left at 0, the picker refuses every tick except in tryout mode.
	 */
	public static int maxsize;

	public static boolean prompt = true;
	protected ExecutorService executorService = Executors.newFixedThreadPool(5);
	protected DisplayImageOptions options = DisplayOptionsFactory.create(R.drawable.lmall_default_user_head, true);
	private Dialog loadingDialog;
	protected int mScreenWidth;
	protected int mScreenHeight;
	protected static AsyncImageLoader asyncImageLoader;

	/**
	 * Lazily creates the single static loader; getAsyncImageLoader returns the same instance.
	 */
	public static AsyncImageLoader getAsyncImageLoaderInstance(Context context) {
		if (asyncImageLoader == null) {
			asyncImageLoader = new AsyncImageLoader();
		}
		return asyncImageLoader;
	}


	protected Activity activity = this;

	protected void initViews() {
	}

	/**
	 * Cancels every notification this app has shown, not only push ones.
	 */
	protected void cleanPushNotify() {
		((android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
	}

	/**
	 * Both views are optional: a layout without a title text or back button is left alone.
	 */
	public void initTitle(String title) {
		TextView titleView = (TextView) findViewById(R.id.tvName);
		if (titleView != null) {
			titleView.setText(title);
		}
		View back = findViewById(R.id.back_button);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void onClick(View v) {
	}

	public AsyncImageLoader getAsyncImageLoader(Context c) {
		if (asyncImageLoader == null) {
			asyncImageLoader = new AsyncImageLoader();
		}
		return asyncImageLoader;
	}

	/**
	 * Dismisses any earlier dialog first, so only one is tracked and none is left showing without
	 * a reference.
	 */
	public void showLoadingDialog(Context c) {
		dismissLoading(c);
		loadingDialog = LoadingDialog.createLoadingDialog(this);
		loadingDialog.show();
	}

	public void dismissLoading(Context c) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Cleared even when the dialog was already hidden, so the next show starts fresh.
		loadingDialog = null;
	}

	public void showShortToast(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	public void showShortToast(int resId) {
		showToast(getString(resId), Toast.LENGTH_SHORT);
	}

	public void showLongToast(String text) {
		showToast(text, Toast.LENGTH_LONG);
	}

	public void showLongToast(int resId) {
		showToast(getString(resId), Toast.LENGTH_LONG);
	}

	/**
	 * Posts to the UI thread so background tasks can call the toast helpers directly.
	 */
	private void showToast(final String text, final int duration) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, text, duration).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Shut down before super so no new task is accepted as the screen goes away; tasks already
		// handed over still run.
		executorService.shutdown();
		super.onDestroy();
	}
}

package com.lanravo.mallLib.MaMaHelp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.utils.AsyncImageLoader;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected static AsyncImageLoader asyncImageLoader;
	protected ExecutorService executorService = Executors.newFixedThreadPool(5);
	protected Activity activity = this;

	protected void initViews() {
	}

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

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showShortToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void showLongToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		executorService.shutdown();
		super.onDestroy();
	}
}

package com.lanravo.mallLib.MaMaHelp;

import android.app.Activity;
import android.os.Bundle;

import com.lanravo.mallLib.MaMaHelp.domain.GoodsShareContent;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.utils.ShareUtil;

/** A web page opened with the extras url and title. */
public class WebActivity extends WebViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra(KEY_URL_STR, getIntent().getStringExtra("url"));
		super.onCreate(savedInstanceState);
	}

	/** Shares a web page by the share id in its link. */
	public static void doHTML5Share(final Activity activity, final String shareId) {
		new Thread() {
			@Override
			public void run() {
				GoodsShareContent content = null;
				try {
					content = MallNetManager.getShareContent(activity, shareId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final GoodsShareContent c = content;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (c != null) {
							new ShareUtil(activity, c, shareId).showShareDialog();
						}
					}
				});
			}
		}.start();
	}
}

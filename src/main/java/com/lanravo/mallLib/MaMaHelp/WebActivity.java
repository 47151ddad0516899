package com.lanravo.mallLib.MaMaHelp;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsShareContent;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.utils.ShareUtil;

/** A web page: extra url, under the title of extra title. */
public class WebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_web_activity);
		initTitle(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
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

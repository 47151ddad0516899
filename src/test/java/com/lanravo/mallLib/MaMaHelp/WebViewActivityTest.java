package com.lanravo.mallLib.MaMaHelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.webkit.WebView;

import com.lanravo.MaMaMall.MallTestRunner;
import com.lanravo.MaMaMall.TestServer;
import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;

@RunWith(MallTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void objcGoodsLinkOpensGoodsDetailAndShareShowsSheet() throws Exception {
		String page = TestServer.url() + "/goods/content/id-101.html?app_share_id=7";
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra(WebViewActivity.KEY_URL_STR, page)).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.web);
		// The page must be loaded exactly as passed, query string included.
		assertEquals(page, shadowOf(web).getLastLoadedUrl());

		// The client returns true and so takes over the link; the intent it starts carries goodsId
		// 101, the value after the colon in typevalue.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "objc://goToOCPage?typeid=1004&typevalue=4:101"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("goodsId"));

		activity.findViewById(R.id.share_btn).performClick();
		// The dialog does not appear on the click itself, so the test idles the main looper up to
		// 100 times, 50 ms apart, until one exists.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}

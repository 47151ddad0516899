/*
 * WebViewClient whose two overrides only call the base methods. Setting it keeps link taps inside
 * the WebView, because the base shouldOverrideUrlLoading returns false; the page-finished override
 * adds nothing.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TryOutGoodsDetailActivity$5 extends WebViewClient {
    final TryOutGoodsDetailActivity tryOutActivity;

    TryOutGoodsDetailActivity$5(TryOutGoodsDetailActivity activity) {
        this.tryOutActivity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}

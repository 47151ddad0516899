/*
 * Mirrors page load progress onto the given ProgressBar and hides the bar once loading reaches the
 * bar's max.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class TryOutGoodsDetailActivity$4 extends WebChromeClient {
    final TryOutGoodsDetailActivity tryOutActivity;
    private final ProgressBar progressBar;

    TryOutGoodsDetailActivity$4(TryOutGoodsDetailActivity activity, ProgressBar progressBar) {
        this.tryOutActivity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // With the default max of 100, progress 100 hides the bar. If max were 1000, WebView
        // progress, which runs 0 to 100, would never reach it, so the bar would stay visible.
        progressBar.setProgress(newProgress);
        // At the bar's max value it becomes GONE. Any lower value shows it again, so a reload
        // shows it again.
        if (newProgress == (progressBar.getMax())) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }
}

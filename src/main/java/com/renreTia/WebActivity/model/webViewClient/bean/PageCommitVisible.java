package com.renreTia.WebActivity.model.webViewClient.bean;

import android.webkit.WebView;

/**
 * Mirrors WebViewClient.onPageCommitVisible; the page is about to become visible.
 */
public abstract class PageCommitVisible {
    public abstract void onPageCommitVisible(WebView view, String url);
}

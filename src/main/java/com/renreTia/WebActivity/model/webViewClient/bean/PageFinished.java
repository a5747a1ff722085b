package com.renreTia.WebActivity.model.webViewClient.bean;

import android.webkit.WebView;

/**
 * Called from WebViewClient.onPageFinished once the page has finished loading.
 */
public abstract class PageFinished {
    public abstract void PageFinished(WebView view, String url);
}

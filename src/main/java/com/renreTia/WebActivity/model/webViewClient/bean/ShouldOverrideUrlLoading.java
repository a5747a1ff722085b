package com.renreTia.WebActivity.model.webViewClient.bean;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Mirrors WebViewClient.shouldOverrideUrlLoading (API 24 overload); true means the app has
 * handled the url.
 */
public abstract class ShouldOverrideUrlLoading {
    public abstract boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);
}

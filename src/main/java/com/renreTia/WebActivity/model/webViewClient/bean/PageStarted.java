package com.renreTia.WebActivity.model.webViewClient.bean;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Mirrors WebViewClient.onPageStarted; favicon may be null.
 */
public abstract class PageStarted {
    public abstract void onPageStarted(WebView view, String url, Bitmap favicon);
}

package com.renreTia.WebActivity.model.webViewClient.bean;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Mirrors WebViewClient.onReceivedError (API 23 overload); fired for any resource, not only the
 * main page.
 */
public abstract class ReceivedError {
    public abstract void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);
}

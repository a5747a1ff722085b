/*
 * Callback shape for HTTP error responses: subclasses get the WebView, the failed request and the
 * server's error response.
 */
package com.renreTia.WebActivity.model.webViewClient.bean;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Mirrors WebViewClient.onReceivedHttpError; the status code is >= 400.
 */
public abstract class ReceivedHttpError {
    public abstract void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
}

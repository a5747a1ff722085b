package com.renreTia.WebActivity.model.webViewClient.bean;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.renreTia.WebActivity.model.webViewClient.WebViewClientBean;

/**
 * Runs on a WebView background thread. Returning null lets WebView fetch the resource itself.
 */
public abstract class ShouldInterceptRequest {
    public abstract WebResourceResponse ShouldInterceptRequest(WebView view, WebResourceRequest request, WebViewClientBean webViewClientBean);
}

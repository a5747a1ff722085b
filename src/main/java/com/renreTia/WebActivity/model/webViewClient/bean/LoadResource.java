package com.renreTia.WebActivity.model.webViewClient.bean;

import android.webkit.WebView;

/**
 * Mirrors WebViewClient.onLoadResource; called for each resource the page loads.
 */
public abstract class LoadResource {
    public abstract void onLoadResource(WebView view, String url);
}

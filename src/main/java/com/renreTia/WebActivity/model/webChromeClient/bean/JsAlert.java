/*
 * Declares an abstract callback for a page's JavaScript alert. It receives the WebView, the page
 * URL, the message text and the JsResult to complete, and returns a boolean.
 */
package com.renreTia.WebActivity.model.webChromeClient.bean;

import android.webkit.JsResult;
import android.webkit.WebView;

public abstract class JsAlert {
    public abstract boolean onJsAlert(WebView view, String url,
                                      String message, JsResult result);
}

/*
 * Declares an abstract callback for a JavaScript confirm dialog. It receives the WebView, the page
 * URL, the message and the JsResult that carries the confirm or cancel answer, and returns a
 * boolean.
 */
package com.renreTia.WebActivity.model.webChromeClient.bean;

import android.webkit.JsResult;
import android.webkit.WebView;

public abstract class JsConfirm {
    public abstract boolean onJsConfirm(WebView view, String url,
                                        String message, JsResult result);
}

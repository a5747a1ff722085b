/*
 * Declares an abstract callback for a page's before-unload dialog. It receives the WebView, the
 * page URL, the message and the JsResult that answers it, and returns a boolean.
 */
package com.renreTia.WebActivity.model.webChromeClient.bean;

import android.webkit.JsResult;
import android.webkit.WebView;

public abstract class JsBeforeUnload {
    public abstract boolean onJsBeforeUnload(WebView view, String url,
                                             String message, JsResult result);
}

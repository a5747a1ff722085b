/*
 * Declares an abstract callback that takes the WebView asking for focus and returns nothing.
 */
package com.renreTia.WebActivity.model.webChromeClient.bean;

import android.webkit.WebView;

public abstract class RequestFocus {
    public abstract void onRequestFocus(WebView view);
}

/*
 * Declares an abstract callback that receives the WebView and the page title string it got.
 */
package com.renreTia.WebActivity.model.webChromeClient.bean;

import android.webkit.WebView;

public abstract class ReceivedTitle {
    public abstract void onReceivedTitle(WebView view, String title);
}

/*
 * Declares an abstract callback that receives the WebView and its new integer load progress.
 */
package com.renreTia.WebActivity.model.webChromeClient.bean;

import android.webkit.WebView;

public abstract class ProgressChanged {
    public abstract void onProgressChanged(WebView view, int newProgress);
}

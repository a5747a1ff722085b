/*
 * Declares an abstract callback that a subclass implements to handle closing a WebView window.
 */
package com.renreTia.WebActivity.model.webChromeClient.bean;

import android.webkit.WebView;

public abstract class CloseWindow {
    public abstract void onCloseWindow(WebView window);
}

/*
 * Declares an abstract callback for a new-window request. It receives the WebView, the dialog and
 * user-gesture flags, and the result Message, and returns a boolean.
 */
package com.renreTia.WebActivity.model.webChromeClient.bean;

import android.os.Message;
import android.webkit.WebView;

public abstract class CreateWindow {
    public abstract boolean onCreateWindow(WebView view, boolean isDialog,
                                           boolean isUserGesture, Message resultMsg);
}

/*
 * Declares an abstract callback for a file-chooser request. It receives the WebView, a
 * ValueCallback expecting an array of chosen Uris (or null to cancel) and the chooser parameters.
 * It returns a boolean that tells the platform whether the callback will be answered.
 */
package com.renreTia.WebActivity.model.webChromeClient.bean;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public abstract class ShowFileChooser {
    public abstract boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}

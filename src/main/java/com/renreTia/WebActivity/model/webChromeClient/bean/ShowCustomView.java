/*
 * Declares an abstract callback that receives a View to show and the CustomViewCallback the
 * platform uses to dismiss it.
 */
package com.renreTia.WebActivity.model.webChromeClient.bean;

import android.view.View;
import android.webkit.WebChromeClient;

public abstract class ShowCustomView {
    public abstract void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);
}

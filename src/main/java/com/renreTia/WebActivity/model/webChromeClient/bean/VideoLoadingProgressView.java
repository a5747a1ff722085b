/*
 * Declares an abstract supplier that a subclass implements to return a View, taking no arguments.
 */
package com.renreTia.WebActivity.model.webChromeClient.bean;

import android.view.View;

public abstract class VideoLoadingProgressView {
    public abstract View getVideoLoadingProgressView();
}

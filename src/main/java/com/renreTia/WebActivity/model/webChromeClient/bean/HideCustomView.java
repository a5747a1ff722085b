/*
 * Declares an abstract no-argument callback that subclasses implement to hide a custom view.
 */
package com.renreTia.WebActivity.model.webChromeClient.bean;

public abstract class HideCustomView {
    public abstract void onHideCustomView();
}

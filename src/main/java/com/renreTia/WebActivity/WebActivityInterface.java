/*
 * Declares the single setup step that a web page screen runs to build its views.
 */
package com.renreTia.WebActivity;

public interface WebActivityInterface {

    /**
     * 初始化界面
     */
    void initWebView();
}

/*
 * Declares an abstract callback for a JavaScript prompt. It receives the WebView, the page URL,
 * the message, the default input text and the JsPromptResult that returns the entered value, and
 * returns a boolean.
 */
package com.renreTia.WebActivity.model.webChromeClient.bean;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

public abstract class JsPrompt {
    public abstract boolean onJsPrompt(WebView view, String url,
                                       String message, String defaultValue, JsPromptResult result);
}

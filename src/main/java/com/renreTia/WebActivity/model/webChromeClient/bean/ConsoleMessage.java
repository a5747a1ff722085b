/*
 * Declares an abstract callback that takes a platform console message and returns a boolean. The
 * parameter is fully qualified because this class's own name hides the platform type.
 */
package com.renreTia.WebActivity.model.webChromeClient.bean;

public abstract class ConsoleMessage {
    public abstract boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage);
}

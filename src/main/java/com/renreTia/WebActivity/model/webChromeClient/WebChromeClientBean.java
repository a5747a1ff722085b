/*
 * Routes WebView browser events to optional handler objects, one per event, each set through its
 * own setter. Every override reads its handler at call time, so handlers can be set or swapped
 * while the page is live. When no handler is set, the override falls back. Boolean callbacks
 * return false, which tells WebView to apply its default handling. The video progress view and
 * hide callbacks defer to the base class. Close, progress, title, focus and show-fullscreen events
 * are simply dropped.
 */
package com.renreTia.WebActivity.model.webChromeClient;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renreTia.WebActivity.model.webChromeClient.bean.CloseWindow;
import com.renreTia.WebActivity.model.webChromeClient.bean.ConsoleMessage;
import com.renreTia.WebActivity.model.webChromeClient.bean.CreateWindow;
import com.renreTia.WebActivity.model.webChromeClient.bean.HideCustomView;
import com.renreTia.WebActivity.model.webChromeClient.bean.JsAlert;
import com.renreTia.WebActivity.model.webChromeClient.bean.JsBeforeUnload;
import com.renreTia.WebActivity.model.webChromeClient.bean.JsConfirm;
import com.renreTia.WebActivity.model.webChromeClient.bean.JsPrompt;
import com.renreTia.WebActivity.model.webChromeClient.bean.ProgressChanged;
import com.renreTia.WebActivity.model.webChromeClient.bean.ReceivedTitle;
import com.renreTia.WebActivity.model.webChromeClient.bean.RequestFocus;
import com.renreTia.WebActivity.model.webChromeClient.bean.ShowCustomView;
import com.renreTia.WebActivity.model.webChromeClient.bean.ShowFileChooser;
import com.renreTia.WebActivity.model.webChromeClient.bean.VideoLoadingProgressView;

public class WebChromeClientBean extends WebChromeClient {

    //关闭WebView
    private CloseWindow closeWindow;
    //创建新的WebView
    private CreateWindow createWindow;

    //js弹窗window.aler的回调
    private JsAlert jsAlert;
    //网页离开前确认框的回调，根据用户的选择触发JsResult接口的相应方法。
    private JsBeforeUnload jsBeforeUnload;
    //如果该WebView中的网页存在confirm提示框，且按下按钮触发了该事件的回调函数，那么你可以在该回调方法中收到在confirm提示框中输入的信息，根据用户的选择触发JsResult接口的相应方法。
    private JsConfirm jsConfirm;
    //该方法是在当前页面执行一个javascript窗口的时候出发的方法
    private JsPrompt jsPrompt;
    //网页内容相关信息console输出的回调

    private ConsoleMessage consoleMessage;

    //网页进度变化监听
    private ProgressChanged progressChanged;

    //标题变更的回调
    private ReceivedTitle receivedTitle;
    //获取焦点的回调
    private RequestFocus requestFocus;

    //处理文件上传的回调
    private ShowFileChooser showFileChooser;


    //h5视频专用加载页面
    private VideoLoadingProgressView videoLoadingProgressView;
    //H5视图加载到全屏时触发该方法
    private ShowCustomView showCustomView;
    //H5退出全屏视图加载时触发该方法
    private HideCustomView hideCustomView;


    @Override
    public void onCloseWindow(WebView window) {
        // Without a handler, the page's close request is ignored and the WebView stays open.
        if (getCloseWindow() != null) {
            getCloseWindow().onCloseWindow(window);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Returning false without a handler tells WebView that no new window was created for the
        // page's request.
        if (getCreateWindow() != null) {
            return getCreateWindow().onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        return false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {

        // False lets WebView handle the alert itself; a handler that returns true takes over and
        // must resolve result itself.
        if (getJsAlert() != null) {
            return getJsAlert().onJsAlert(view, url, message, result);
        }
        return false;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, android.webkit.JsResult result) {
        // Same contract as the alert: a handler returning true must confirm or cancel result so
        // the page can continue or stay.
        if (getJsBeforeUnload() != null) {
            return getJsBeforeUnload().onJsBeforeUnload(view, url, message, result);
        }
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, android.webkit.JsResult result) {
        // A handler returning true must call confirm or cancel on result, or the page's confirm
        // dialog is left pending.
        if (getJsConfirm() != null) {
            return getJsConfirm().onJsConfirm(view, url, message, result);
        }
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
        // A handler returning true must answer result with a value or a cancel; false leaves the
        // prompt to WebView.
        if (getJsPrompt() != null) {
            return getJsPrompt().onJsPrompt(view, url, message, defaultValue, result);
        }

        return false;
    }

    @Override
    public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
        // A null message never reaches the handler; returning false lets WebView apply its own
        // console handling.
        if (consoleMessage != null && getConsoleMessage() != null) {
            return getConsoleMessage().onConsoleMessage(consoleMessage);
        }
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // WebView reports progress from 0 to 100; without a handler these updates are dropped.
        if (getProgressChanged() != null) {
            getProgressChanged().onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Without a handler the page title is ignored, so nothing on screen shows it.
        if (getReceivedTitle() != null) {
            getReceivedTitle().onReceivedTitle(view, title);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (getRequestFocus() != null) {
            getRequestFocus().onRequestFocus(view);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning false hands file selection back to WebView; a handler that returns true
        // becomes responsible for calling filePathCallback.
        if (getShowFileChooser() != null) {
            return getShowFileChooser().onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return false;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Falls back to the base class view when no handler is set.
        if (getMyVideoLoadingProgressView() != null) {
            return getMyVideoLoadingProgressView().getVideoLoadingProgressView();
        }
        return super.getVideoLoadingProgressView();
    }


    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {


        // Without a handler the fullscreen request is ignored and callback is never invoked from
        // this class.
        if (getShowCustomView() != null) {
            getShowCustomView().onShowCustomView(view, callback);
        }
    }


    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // The requested orientation is dropped, so both overloads reach the same two-argument
        // handler and behave identically.
        if (getShowCustomView() != null) {
            getShowCustomView().onShowCustomView(view, callback);
        }
    }


    @Override
    public void onHideCustomView() {
        // Unlike the show callbacks, a missing handler here defers to the base class behavior.
        if (getHideCustomView() != null) {
            getHideCustomView().onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }


    // --------------------------------------------------------------------------------------------------------------------

    public CloseWindow getCloseWindow() {
        return closeWindow;
    }

    /**
     * Each setter replaces its handler outright; passing null restores that event's fallback
     * behavior described on its override.
     */
    public void setCloseWindow(CloseWindow closeWindow) {
        this.closeWindow = closeWindow;
    }

    public CreateWindow getCreateWindow() {
        return createWindow;
    }

    public void setCreateWindow(CreateWindow createWindow) {
        this.createWindow = createWindow;
    }

    public JsAlert getJsAlert() {
        return jsAlert;
    }

    public void setJsAlert(JsAlert jsAlert) {
        this.jsAlert = jsAlert;
    }

    public JsBeforeUnload getJsBeforeUnload() {
        return jsBeforeUnload;
    }

    public void setJsBeforeUnload(JsBeforeUnload jsBeforeUnload) {
        this.jsBeforeUnload = jsBeforeUnload;
    }

    public JsConfirm getJsConfirm() {
        return jsConfirm;
    }

    public void setJsConfirm(JsConfirm jsConfirm) {
        this.jsConfirm = jsConfirm;
    }

    public JsPrompt getJsPrompt() {
        return jsPrompt;
    }

    public void setJsPrompt(JsPrompt jsPrompt) {
        this.jsPrompt = jsPrompt;
    }

    public ConsoleMessage getConsoleMessage() {
        return consoleMessage;
    }

    public void setConsoleMessage(ConsoleMessage consoleMessage) {
        this.consoleMessage = consoleMessage;
    }

    public ProgressChanged getProgressChanged() {
        return progressChanged;
    }

    public void setProgressChanged(ProgressChanged progressChanged) {
        this.progressChanged = progressChanged;
    }

    public ReceivedTitle getReceivedTitle() {
        return receivedTitle;
    }

    public void setReceivedTitle(ReceivedTitle receivedTitle) {
        this.receivedTitle = receivedTitle;
    }

    public RequestFocus getRequestFocus() {
        return requestFocus;
    }

    public void setRequestFocus(RequestFocus requestFocus) {
        this.requestFocus = requestFocus;
    }


    public ShowFileChooser getShowFileChooser() {
        return showFileChooser;
    }

    public void setShowFileChooser(ShowFileChooser showFileChooser) {
        this.showFileChooser = showFileChooser;
    }


    public void setVideoLoadingProgressView(VideoLoadingProgressView videoLoadingProgressView) {
        this.videoLoadingProgressView = videoLoadingProgressView;
    }

    /**
     * Carries the extra My because the no-argument name getVideoLoadingProgressView is already
     * taken by the override above, which returns a View.
     */
    public VideoLoadingProgressView getMyVideoLoadingProgressView() {
        return videoLoadingProgressView;
    }

    public void setShowCustomView(ShowCustomView showCustomView) {
        this.showCustomView = showCustomView;
    }

    public ShowCustomView getShowCustomView() {
        return showCustomView;
    }


    public HideCustomView getHideCustomView() {
        return hideCustomView;
    }

    public void setHideCustomView(HideCustomView hideCustomView) {
        this.hideCustomView = hideCustomView;
    }

}

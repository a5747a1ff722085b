/*
 * Builds the chrome client used by the web screen and fills in its handlers at construction time.
 * One handler writes page console output to the log; the other answers page file-upload requests
 * through FileUtils. The constructor must finish before initWebChroeClient attaches the client to
 * a WebView. The stored context and activity are captured by the file-chooser handler and passed
 * to FileUtils on each request.
 */
package com.renreTia.WebActivity.model.webChromeClient;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.FileUtils.bean.FileCallback;
import com.renreTia.FileUtils.impl.FileUtils;
import com.renreTia.Logs.impl.Logs;
import com.renreTia.WebActivity.model.webChromeClient.bean.ConsoleMessage;
import com.renreTia.WebActivity.model.webChromeClient.bean.ShowFileChooser;

/**
 * WebChrome客户端控制器
 */
public class WebChromeClientBeanControl {


    /**
     * Created in the constructor and never replaced, so getWebChromeClientBean always returns the
     * same instance.
     */
    private WebChromeClientBean webChromeClientBean = null;
    private Context context = null;                                    //这个地方需要传入一个上下文对象
    private BaseActivity baseActivity = null;


    /**
     * 构造函数
     *
     * @param context
     * @param baseActivity
     */
    public WebChromeClientBeanControl(Context context, BaseActivity baseActivity) {
        this.context = context;
        this.baseActivity = baseActivity;


        //创建一个客户端执行工具
        webChromeClientBean = new WebChromeClientBean();

        /**
         * 设置网页内容相关信息
         */
        setConsoleMessage();


        /**
         * 设置H5需要上传文件的回调
         */
        setShowFileChooser();

    }


    /**
     * 创建并设置WebView Chrome客户端
     *
     * @param webView
     * @return
     */
    public WebChromeClientBean initWebChroeClient(WebView webView) {


        // A null WebView skips attachment, but the client is still returned to the caller.
        if (webView != null && webChromeClientBean != null) {
            webView.setWebChromeClient(webChromeClientBean);
        }
        return webChromeClientBean;
    }

    /**
     * 获取WebChrome控制器
     *
     * @return
     */
    public WebChromeClientBean getWebChromeClientBean() {
        return webChromeClientBean;
    }


    /**
     * 网页内容相关信息console输出的回调
     */
    private void setConsoleMessage() {

        // Returning true marks each console message as handled here instead of by WebView.
        ConsoleMessage consoleMessage = new ConsoleMessage() {
            @Override
            public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {

                /** 网页运行日志 */
                String message = consoleMessage.message();
                int lineNumber = consoleMessage.lineNumber();
                String sourceId = consoleMessage.sourceId();

                // The log line carries the page script's message text, source id and line number.
                Logs.v("WebView网页", "[" + consoleMessage.message() + "] 消息ID: " + sourceId + " 行号: " + lineNumber + " 内容: " + message);

                return true;
            }
        };
        webChromeClientBean.setConsoleMessage(consoleMessage);
    }


    /**
     * 设置H5需要上传文件的回调
     */
    private void setShowFileChooser() {
        //通过ValueCallback对象返回文件
        ShowFileChooser showFileChooser = new ShowFileChooser() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {

                Logs.v("WebView文件", "客户端调用获取文件 MODE:" + fileChooserParams.getMode());

                String ACCEPT = "";
                for (int x = 0; x < fileChooserParams.getAcceptTypes().length; x++) {
                    ACCEPT += (x > 0 ? "," : "") + fileChooserParams.getAcceptTypes()[x];
                }

                FileCallback fileCallback = new FileCallback() {
                    @Override
                    public void Callback(Uri[] uris) {
                        if (filePathCallback != null) {
                            if (uris != null) {
                                filePathCallback.onReceiveValue(uris);                                                              //选择文件完成
                            } else {
                                // A null result is still delivered, so the page's pending upload
                                // request is answered as a selection with no files.
                                filePathCallback.onReceiveValue(null);
                                Logs.v("获取文件", " 获取的文件为空");
                            }
                        }
                    }
                };


                //调用工具获取文件
                FileUtils fileUtils = new FileUtils();
                //如果在回调是获取就返回true
                fileUtils.getFile(fileCallback, ACCEPT, fileChooserParams.getMode(), context, baseActivity);

                // Returning true tells WebView that fileCallback will deliver the result, so
                // FileUtils must eventually invoke it.
                return true;
            }
        };
        webChromeClientBean.setShowFileChooser(showFileChooser);
    }
}

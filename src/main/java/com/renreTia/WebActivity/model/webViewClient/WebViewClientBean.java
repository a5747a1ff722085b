package com.renreTia.WebActivity.model.webViewClient;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.renreTia.Logs.impl.Logs;
import com.renreTia.WebActivity.model.webViewClient.bean.LoadResource;
import com.renreTia.WebActivity.model.webViewClient.bean.PageCommitVisible;
import com.renreTia.WebActivity.model.webViewClient.bean.PageFinished;
import com.renreTia.WebActivity.model.webViewClient.bean.PageStarted;
import com.renreTia.WebActivity.model.webViewClient.bean.ReceivedError;
import com.renreTia.WebActivity.model.webViewClient.bean.ReceivedHttpError;
import com.renreTia.WebActivity.model.webViewClient.bean.ShouldInterceptRequest;
import com.renreTia.WebActivity.model.webViewClient.bean.ShouldOverrideUrlLoading;

/**
 * Logs every callback and forwards it to an optional hook set through the setters. With no hook
 * the WebViewClient default applies. An exception thrown by a hook is printed and swallowed, so
 * loading carries on.
 */
public class WebViewClientBean extends WebViewClient {
    private LoadResource                loadResource;
    private PageCommitVisible           pageCommitVisible;
    private PageFinished                pageFinished;
    private PageStarted                 pageStarted;
    private ReceivedError               receivedError;
    private ReceivedHttpError           receivedHttpError;
    private ShouldInterceptRequest      shouldInterceptRequest;
    private ShouldOverrideUrlLoading    shouldOverrideUrlLoading;

    /**
     * Notify the host application that a page has started loading
     *
     * @param view webView
     * @param url url
     * @param favicon BitMap
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logs.v("ClientBean","onPageStarted url:" + url);
        if (getPageStarted() != null){
            try {
                getPageStarted().onPageStarted(view,url,favicon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Notify the host application that a page has finished loading
     *
     * @param view webView
     * @param url  url
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logs.v("ClientBean","onPageFinished url:" + url);
        if (getPageFinished() != null){
            try {
                getPageFinished().PageFinished(view,url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Report web resource loading error to the host application. These errors usually indicate
     * inability to connect to the server. Note that unlike the deprecated version of the callback,
     * the new version will be called for any resource (iframe, image, etc), not just for the main
     * page. Thus, it is recommended to perform minimum required work in this callback.
     *
     * @param view webView
     * @param request WebResourceRequest
     * @param error WebResourceError
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The request/error overload is delivered from API 23. Earlier versions call the
        // deprecated overload, which this class does not override, so no hook fires there.
        super.onReceivedError(view, request, error);
        Logs.v("ClientBean","onReceivedError error:" + error.toString());
        if (getReceivedError() != null){
            try {
                // 不仅限于于主页面，iframe、图片等，也都出问题时调用
                getReceivedError().onReceivedError(view,request,error);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Notify the host application that the WebView will load the resource specified by the given
     * url.
     *
     * @param view The WebView that is initiating the callback.
     * @param url  The url to be loaded.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        Logs.v("ClientBean","onLoadResource url:" + url);
        if (getLoadResource() != null){
            try {
                getLoadResource().onLoadResource(view, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Notify the host application that an HTTP error has been received from the server while
     * loading a resource. HTTP errors have status codes >= 400. This callback will be called
     * for any resource (iframe, image, etc), not just for the main page. Thus, it is recommended to
     * perform minimum required work in this callback. Note that the content of the server response
     * may not be provided within the <b>errorResponse</b> parameter.
     *
     * @param view          The WebView that is initiating the callback.
     * @param request       The originating request.
     * @param errorResponse Information about the error occurred.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // This callback exists only from API 23, so older devices never reach the hook.
        super.onReceivedHttpError(view, request, errorResponse);
        Logs.v("ClientBean","onReceivedHttpError errorResponse:" + errorResponse.getStatusCode());
        if (getReceivedHttpError() != null){
            try {
                getReceivedHttpError().onReceivedHttpError(view,request,errorResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 此回调将提前通知网络请求的内容，告诉app内部该网页的链接内容，并让app通过自身网络获取数据，并传回给原地址
     *
     * @param view WebView 本身
     * @param request 原URL的所有信息，类似WebResourceRequest(request)
     * @return 该资源的内容，返回空表达数据由WebKit自身请求取得
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Runs on a WebView background thread, not the UI thread, so the hook must not touch
        // views.
        Logs.v("ClientBean","shouldInterceptRequest request:" + request.getUrl());
        try {
            if (getShouldInterceptRequest() != null){
                // A missing hook, a null response or an exception all fall back to the default,
                // which lets WebView fetch the resource itself.
                WebResourceResponse interceptResponse = getShouldInterceptRequest().ShouldInterceptRequest(view, request,this);
                if (interceptResponse != null) {
                // 返回该资源的内容，返回空表达数据由WebKit自身请求取得
                    return interceptResponse;
                }else{
                    return super.shouldInterceptRequest(view, request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * 用来提醒app当前的url会有新资源响应，告诉app内部该网页的链接内容，并让app接管该网页操作
     *
     * @param view    WebView 本身
     * @param request 原URL的所有信息，类似WebResourceRequest(request)
     * @return true 表示当前url已经被app处理了, 该网页内容的内容宣告由app自身处理
     * false 表示由系统内置Webkit继续处理该链接的网络请求及其内容
     */
    @RequiresApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // This overload is delivered from API 24. Below that, WebView calls the String overload,
        // which is not overridden, so the hook is skipped.
        Logs.v("ClientBean","shouldOverrideUrlLoading request:" + request.getUrl());
        if (getShouldOverrideUrlLoading() != null){
            try {
                // Only a true from the hook claims the navigation. False or an exception falls
                // through to the default, which lets WebView load the URL.
                if (getShouldOverrideUrlLoading().shouldOverrideUrlLoading(view,request)){
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Notify the host application that the page for the given url is about to become visible.
     *
     * @param view The WebView that is initiating the callback.
     * @param url  The url of the page.
     */
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        Logs.v("ClientBean","onPageCommitVisible url:" + url);
        if (getPageCommitVisible() != null){
            try {
                getPageCommitVisible().onPageCommitVisible(view,url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hooks can be swapped at any time; each callback reads the current hook when it fires.
     */
    public LoadResource getLoadResource() {
        return loadResource;
    }

    public void setLoadResource(LoadResource loadResource) {
        this.loadResource = loadResource;
    }

    public PageCommitVisible getPageCommitVisible() {
        return pageCommitVisible;
    }

    public void setPageCommitVisible(PageCommitVisible pageCommitVisible) {
        this.pageCommitVisible = pageCommitVisible;
    }

    public PageFinished getPageFinished() {
        return pageFinished;
    }

    public void setPageFinished(PageFinished pageFinished) {
        this.pageFinished = pageFinished;
    }

    public PageStarted getPageStarted() {
        return pageStarted;
    }

    public void setPageStarted(PageStarted pageStarted) {
        this.pageStarted = pageStarted;
    }

    public ReceivedError getReceivedError() {
        return receivedError;
    }

    public void setReceivedError(ReceivedError receivedError) {
        this.receivedError = receivedError;
    }

    public ReceivedHttpError getReceivedHttpError() {
        return receivedHttpError;
    }

    public void setReceivedHttpError(ReceivedHttpError receivedHttpError) {
        this.receivedHttpError = receivedHttpError;
    }

    public ShouldInterceptRequest getShouldInterceptRequest() {
        return shouldInterceptRequest;
    }

    public void setShouldInterceptRequest(ShouldInterceptRequest shouldInterceptRequest) {
        this.shouldInterceptRequest = shouldInterceptRequest;
    }

    public ShouldOverrideUrlLoading getShouldOverrideUrlLoading() {
        return shouldOverrideUrlLoading;
    }

    public void setShouldOverrideUrlLoading(ShouldOverrideUrlLoading shouldOverrideUrlLoading) {
        this.shouldOverrideUrlLoading = shouldOverrideUrlLoading;
    }
}

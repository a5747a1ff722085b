/*
 * Hosts a web page under a simple toolbar whose left icon closes the screen. onCreate drops the
 * title bar, inflates the layout and calls initWebView. initWebView binds the toolbar views,
 * prepares the WebView, and attaches a chrome client, a page client and a download listener. The
 * two client objects are kept so other code can fetch them after setup. onDestroy empties and
 * detaches the WebView before destroying it.
 */
package com.renreTia.WebActivity.impl;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralarel.stuteams.stumanagement.R;
import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.WebActivity.WebActivityInterface;
import com.renreTia.WebActivity.model.downloadListener.WebDownloadListener;
import com.renreTia.WebActivity.model.webChromeClient.WebChromeClientBean;
import com.renreTia.WebActivity.model.webChromeClient.WebChromeClientBeanControl;
import com.renreTia.WebActivity.model.webView.InitWebView;
import com.renreTia.WebActivity.model.webViewClient.WebViewClientBean;

public class WebActivity extends BaseActivity implements WebActivityInterface {
    /**
     * Null until initWebView runs, and reset to null in onDestroy once the view is destroyed.
     */
    public WebView webView;

    public RelativeLayout rlToolbar;
    public ImageView ivTopLeft;
    public ImageView ivTopRight;
    public TextView tvTopTitle;

    /**
     * Both client fields stay null until initWebView runs, so their getters return null before
     * then.
     */
    WebViewClientBean webViewClientBean;

    WebChromeClientBeanControl webChromeClientBeanControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Must run before setContentView; if the framework call throws, the support-library
            // variant is tried instead.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.webview);

        //初始化界面
        initWebView();
    }

    /**
     * 初始化界面
     */
    @Override
    public void initWebView() {
        rlToolbar = findViewById(R.id.rl_toolbar);
        ivTopLeft = findViewById(R.id.iv_top_left);
        ivTopRight = findViewById(R.id.iv_top_right);
        tvTopTitle = findViewById(R.id.tv_top_title);

        //点击了取消
        ivTopLeft.setOnClickListener(view -> finish());

        webView = findViewById(R.id.webview);
        // Later setup works on whatever instance InitWebView returns, which need not be the one
        // found in the layout.
        webView = InitWebView.getWebView(webView, this);


        /**
         * 页面配置请参照 {@link WebChromeClientBean}
         */

        /**
         * 网页工具配置参照{@link WebChromeClientBeanControl}
         */
        webChromeClientBeanControl = new WebChromeClientBeanControl(this, this);
        // The controller's constructor already registered console logging and file-chooser
        // handling, so this call only attaches the client to the WebView.
        webChromeClientBeanControl.initWebChroeClient(webView);

        /**
         * 网页行为设置参照{@link WebViewClientBean}
         */
        webViewClientBean = new WebViewClientBean();
        webView.setWebViewClient(webViewClientBean);


        //创建一个下载链接文件的监听时间
        webView.setDownloadListener(new WebDownloadListener(this));
    }

    /**
     * 获取WebChrome客户端控制器
     *
     * @return
     */
    public WebChromeClientBean getWebChromeClientBean() {
        if (webChromeClientBeanControl != null) {
            return webChromeClientBeanControl.getWebChromeClientBean();
        }
        return null;
    }

    /**
     * 获取WebViewClient客户端控制器
     *
     * @return
     */
    public WebViewClientBean getWebViewClientBean() {
        if (webViewClientBean != null) {
            return webViewClientBean;
        }
        return null;
    }


    @Override
    public void onDestroy() {
        // Any failure during teardown, such as the WebView having no parent, is printed and
        // ignored, so super.onDestroy still runs afterwards.
        try {
            if (webView != null) {
                //如果先调用destroy()方法，则会命中if (isDestroyed()) return;这一行代码，需要先onDetachedFromWindow()，再
                // destory()
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                // Loading an empty page and clearing history drops the current content before the
                // view is detached and destroyed.
                webView.clearHistory();

                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();

                // Clearing the field makes a repeated onDestroy skip the teardown instead of
                // touching a destroyed view.
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}

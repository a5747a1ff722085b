/*
 * Applies one fixed configuration to a WebView's settings and returns the same instance, so a
 * caller can configure and assign in a single expression. getWebView turns JavaScript on, keeps
 * zoom and multiple windows off, and fits content to the screen width. It also allows file and
 * content access, accepts third-party cookies on Lollipop and later, and enables app cache, DOM
 * storage and databases. isNetworkConnected queries ConnectivityManager and is consulted when the
 * cache mode is chosen.
 */
package com.renreTia.WebActivity.model.webView;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

public class InitWebView {
    /**
     * A null WebView is returned unchanged with nothing configured. mContext must be non-null
     * whenever mWebView is not, because its application context is dereferenced for the network
     * check and the cache path.
     */
    public static WebView getWebView(WebView mWebView, Context mContext){
        if(mWebView!=null){
            WebSettings settings = mWebView.getSettings();
            //处理中文乱码
            settings.setDefaultTextEncodingName("utf-8");
            //禁止通过JS自动打开新窗口
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            //设置WebView支持JavaScript
            //JS回调java关键代码
            settings.setJavaScriptEnabled(true);
            //不支持缩放
            settings.setSupportZoom(false);
            // Both the on-screen zoom buttons and built-in zoom handling are turned off, so the
            // page cannot be zoomed by buttons or by pinching.
            settings.setDisplayZoomControls(false);
            settings.setBuiltInZoomControls(false);
            //禁止多窗口
            settings.setSupportMultipleWindows(false);
            //内容适配
            settings.setUseWideViewPort(true);
            //缩放至屏幕大小展示
            settings.setLoadWithOverviewMode(true);
            //单列布局
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            //允许访问内容和文件
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccess(true);
            /*添加对cookie跨域访问的支持*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setAcceptThirdPartyCookies exists only from API 21, hence the version check; the
                // setting applies to this WebView instance only.
                CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView,
                        true);
            }
            //开启缓存
            settings.setAppCacheEnabled(true);
            if (isNetworkConnected(mContext.getApplicationContext())) {
                //根据cache-control获取数据。
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                //无网络时同样根据cache-control获取数据
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            }
            //缓存存储地址
            settings.setAppCachePath(mContext.getApplicationContext().getCacheDir().getAbsolutePath());
            // 开启 DOM storage API 功能
            settings.setDomStorageEnabled(true);
            //开启 database storage API 功能
            settings.setDatabaseEnabled(true);
            // setOffscreenPreRaster was added in API 23, so older devices skip this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                settings.setOffscreenPreRaster(false);
            }
            //加载后自动加载图片显示
            settings.setLoadsImagesAutomatically(true);
            //加载网络图片
            settings.setBlockNetworkImage(false);
            //允许无需用户操作播放媒体
            settings.setMediaPlaybackRequiresUserGesture(false);
            //保存表单数据
            settings.setSaveFormData(true);
            //获取焦点
            settings.setNeedInitialFocus(true);
            //文字缩放比例,默认100
            settings.setTextZoom(100);

            // This is a static call, so it disables remote debugging of web contents for every
            // WebView in the process, not just this one.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        return mWebView;
    }

    /**
     * Returns true only when the context is non-null, the ConnectivityManager exists,
     * ACCESS_NETWORK_STATE is granted, and an active network reports itself available. Every other
     * case yields false rather than throwing, so a missing permission reads as offline.
     */
    private static boolean isNetworkConnected(Context context) {
        if (context != null){
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if ((mConnectivityManager != null) && (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED)){
                NetworkInfo basicNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (basicNetworkInfo != null){
                    return basicNetworkInfo.isAvailable();
                }
            }
        }
        return false;
    }
}

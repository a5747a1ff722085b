/*
 * Web screen whose pages can open the app's two lock screens: onCreate attaches a StuApp object to
 * the web view, and each StuApp method builds an Intent against the outer activity and starts that
 * screen.
 */
package com.bralarel.stuteams.stumanagement.bean.myWebActivity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.bralarel.stuteams.stumanagement.ui.lock.LockActivity;
import com.bralarel.stuteams.stumanagement.ui.lock.UnLockActivity;
import com.renreTia.WebActivity.impl.WebActivity;

/**
 * 应用的网页界面，网页通过 javascript:StuApp.xxx() 打开原生界面
 */
public class MyWebActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // webView is created by WebActivity.onCreate, so the bridge is added after it.
        webView.addJavascriptInterface(new StuApp(), "StuApp");
    }

    /**
     * 网页调用的原生方法
     */
    public class StuApp {

        /**
         * 打开开锁界面
         *
         * @param defaultType 3 等待点击开锁，4 进入后自动开锁
         */
        @JavascriptInterface
        public void openUnLock(int defaultType) {
            // The page's number is passed on unchanged under the "DefaultType" extra. Nothing here
            // checks its range, so values other than 3 and 4 reach UnLockActivity as given.
            Intent intent = new Intent(MyWebActivity.this, UnLockActivity.class);
            intent.putExtra("DefaultType", defaultType);
            startActivity(intent);
        }

        /**
         * 打开快捷开锁界面
         */
        @JavascriptInterface
        public void openQuickUnlock() {
            // Unlike openUnLock, this adds no extras and starts LockActivity with a bare Intent.
            startActivity(new Intent(MyWebActivity.this, LockActivity.class));
        }
    }
}

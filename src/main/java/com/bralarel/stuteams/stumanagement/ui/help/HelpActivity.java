/*
 * Web screen whose title and address come from the launching Intent's "TopTitle" and "URL" extras,
 * read after the base class has built its views.
 */
package com.bralarel.stuteams.stumanagement.ui.help;

import android.os.Bundle;

import com.renreTia.WebActivity.impl.WebActivity;

/**
 * 操作帮助页面，加载 "URL"，标题为 "TopTitle"
 */
public class HelpActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTopTitle.setText(getIntent().getStringExtra("TopTitle"));
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}

/*
 * Loads the page named by the "params_url" extra into a WebView, with "params_title" on the top
 * bar. Live800ListAdapter opens this screen with exactly those two keys.
 */
package com.ixbenor.yjj.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.ui.base.BaseTopActivity;

/**
 * 功能：网页页面，加载 "params_url"
 */
public class WebLoadActivity extends BaseTopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_load);

        initTopBar(getIntent().getStringExtra("params_title"));
        WebView webView = getView(R.id.webView);
        // Links open inside this WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("params_url"));
    }
}

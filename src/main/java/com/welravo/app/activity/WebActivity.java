/*
 * Loads the url extra in a WebView with JavaScript on, keeps navigation inside the view and
 * mirrors the page title in the title bar.
 */
package com.welravo.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welravo.app.Activity;
import com.welravo.app.R;

/**
 * Shows the page of the "url" extra; the title follows the page's title.
 */
public class WebActivity extends Activity {

    private TextView tvTitle;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Must come before loadUrl, because mWebView is looked up in initView.
        initView();
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.common_titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.content_webview);
        // JavaScript is enabled for every page this view loads, including pages reached by links.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view instead of a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called for each page loaded, so the title follows navigation inside the view.
                tvTitle.setText(title);
            }
        });
    }
}

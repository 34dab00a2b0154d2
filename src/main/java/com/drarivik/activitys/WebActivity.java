/*
 * On creation, inflates web_layout, sets a fixed title and points its WebView at a page packaged
 * with the app.
 */
package com.drarivik.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.drarivik.AbsActivity;
import com.drarivik.R;

/**
 * 用户协议 (assets/user_protocal.html)
 */
public class WebActivity extends AbsActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);
        setTitle("用户协议");
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/user_protocal.html");
    }
}

/*
 * Shows a web page from the url extra in a WebView with JavaScript on and caching off. A back
 * button finishes the page.
 */
package com.baidu.ugc.publish.videocover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.baidu.ugc.R;
import com.baidu.ugc.ui.activity.BaseActivity;

import java.net.URLDecoder;

public class PickCoverManualActivity extends BaseActivity {
    public WebView mWebView;
    public String mUrl;
    public ImageView mBack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_cover_manual_layout);
        mWebView = findViewById(R.id.cover_manual_webview);
        mBack = findViewById(R.id.cover_manual_back);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The progress callback is left empty. The plain WebViewClient keeps link navigation
        // inside this WebView rather than handing it to another app.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
        mWebView.setWebViewClient(new WebViewClient());
        mUrl = getIntent().getStringExtra("url");
        // The extra is URL-decoded as UTF-8. A decode failure, including a null extra, keeps the
        // original value, and an empty or null URL loads nothing.
        try {
            mUrl = URLDecoder.decode(mUrl, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed along with the page, releasing it.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}

/*
 * Opens the page given in the "url" extra inside an in-app WebView, titled from the "title" extra
 * or a default. JavaScript is on, zoom is off, links stay in the same view, and a loading dialog
 * covers loading until progress reaches 100. Back steps through the page history before closing
 * the screen.
 */
package com.rentavo.jobtones.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.utils.DialogUtil;

public class WebUrlActivity extends BaseActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        setTitleText(getIntent().getStringExtra("title") == null ? "示例应用" : getIntent().getStringExtra("title"));
        resetBackListener();

        webView = (WebView) findViewById(R.id.id_);

        String strUrl = getIntent().getStringExtra("url"); // 网页地址
        // With no URL nothing is loaded and the loading dialog is never shown.
        if (strUrl == null) {
            showToast("链接地址为空");
        } else {
            if (!strUrl.contains("http://") && !strUrl.contains("https://")) {
                strUrl = "http://" + strUrl;
            }

            WebSettings webSettings = webView.getSettings();

            // 让webview具有javascript运行环境
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(false);// Sets whether the WebView whether to support viewport
            webSettings.setLoadWithOverviewMode(true);// Sets whether the WebView loads pages in overview mode
            // 取消缩放组件
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);

            // 在当前WebView内打开链接
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true after loading here keeps navigation inside this WebView
                    // instead of passing it to another app.
                    view.loadUrl(url);
                    return true;
                }
            });


            DialogUtil.showLoading(this); // 显示加载进度
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // 加载完成时关闭进度框
                    if (newProgress == 100) {
                    	// Runs whenever any load reaches 100, not only the first page.
                    	DialogUtil.dismissProgressDialog();
                    }
                }
            });

            webView.loadUrl(strUrl); // 加载请求
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_url;
    }

    @Override
    public void onBackPressed() {
        // With no URL loaded the history is empty, so back simply finishes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View arg0) {
    }
}

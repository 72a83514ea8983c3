/*
 * Subclasses can pass webUrl and title as extras, or set the fields in initVariables after calling
 * super; initViews reads title and loadData loads webUrl later. JavaScript and DOM storage are on.
 * The title's left area and the back key follow one rule: step back in the page history while
 * possible, otherwise finish.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;

/**
 * Shows the page at the "webUrl" extra. The "title" extra is the bar title; when it is empty the
 * page's own title is shown. Back walks the page history before closing; the right button closes.
 */
public class CustomWebActivity extends BaseActivity {
    protected WebView webView;
    protected String webUrl;
    protected String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_web);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        webUrl = getIntent().getStringExtra("webUrl");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitleShow(title);
        setRightBtnShow("关闭");
        // The base wires only the left area, so the right button is registered here.
        head_btn_right.setOnClickListener(this);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with overview mode, the page is laid out at its own width and zoomed out to fit
        // the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // links open inside this screen
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    setTitleShow(pageTitle);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // A null webUrl is passed to loadUrl unchanged.
        webView.loadUrl(webUrl);
    }

    @Override
    public void onClick(View v) {
        // Overrides the base without calling super, so the left area's back handling lives only
        // here.
        switch (v.getId()) {
            case R.id.ll_title_left:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.head_btn_right:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without history, the key goes to default handling, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy has run.
        webView.destroy();
    }
}

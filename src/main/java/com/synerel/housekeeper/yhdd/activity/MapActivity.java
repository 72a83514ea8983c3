/*
 * Shows a web page in a WebView whose script reports a chosen location through a JavaScript
 * bridge, and returns that location to the caller as an activity result. initVariables reads the
 * page URL and title from the launching Intent and wires the header's right button. initViews
 * configures the WebView, calls initData to attach clients and load the URL, and registers the
 * bridge object. The page's setMapLocation call fills the shared loaction field, which the right
 * button hands back with RESULT_OK. A loading overlay is shown on each page start and hidden two
 * seconds after the page finishes, or as soon as the page calls stopLoading.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.MyApplication;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.utils.HelpClass;
import com.synerel.housekeeper.yhdd.utils.Logger;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;

public class MapActivity extends BaseActivity {
    /**
     * Request code for starting this screen for a result; it is not read anywhere in this class.
     */
    public static final int RC_MAP = 4;
    private WebView webshow = null;
    private String webUrl;
    private LinearLayout loading_ll;
    /**
     * Location string last reported by the page through setMapLocation; it stays empty until then,
     * and that emptiness is what the confirm button checks.
     */
    private String loaction = "";
    private WebChromeClient webChromeClient;
    private String title;

    /**
     * Never set to true in this class, so onReceivedTitle always copies each page title into the
     * header.
     */
    private boolean isSetTitle = false;
    private ImageView loading_iv1;

    // 页面加载完成后延时隐藏加载动画
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message hides the overlay; its what value is not inspected. The handler is
            // created with the activity on the main thread, so this runs there whichever thread
            // posted the message.
            loading_ll.setVisibility(View.GONE);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // findViewById here relies on activity_map having been set as the content view in onCreate
        // before this method runs.
        webshow = findViewById(R.id.web_temp1);
        loading_ll = findViewById(R.id.loading_ll);
        loading_iv1 = findViewById(R.id.loading_iv1);

        Intent intent = getIntent();
        // webUrl must be present, because initData calls contains on it and a missing extra throws
        // a NullPointerException there.
        webUrl = intent.getStringExtra("webUrl");
        title = intent.getStringExtra("title");
        setRightBtnShow("确定");

        head_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty location is returned; the caller reads it from the extra
                // "loaction" after RESULT_OK, and a null or empty value shows a toast instead.
                if (!TextUtils.isEmpty(loaction)) {
                    Intent intent = new Intent();
                    intent.putExtra("loaction", loaction);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showShort(MapActivity.this, "您还未选择地址");
                }
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        WebSettings webSettings = webshow.getSettings();
        webSettings.setSupportZoom(true);          //支持缩放
        webSettings.setBuiltInZoomControls(true);  //启用内置缩放装置
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setTextZoom(100);
        // The file-URL access setters exist only from API 16, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", MODE_PRIVATE).getPath()); //设置定位的数据库路径
        webSettings.setGeolocationEnabled(true); //启用定位
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setPluginState(WebSettings.PluginState.ON);//支持插件
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setJavaScriptEnabled(true); // 可用JS
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式 LOAD_NO_CACHE：不缓存
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        // The mixed-content mode setter exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        // initData attaches the WebViewClient and WebChromeClient before calling loadUrl, so the
        // first page's start and finish callbacks already drive the overlay.
        initData();

        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back arrow steps back through page history first and closes the
                // screen only when there is no history, matching onKeyDown.
                if (webshow.canGoBack()) {
                    webshow.goBack();
                } else {
                    finish();
                }
            }
        });

        Glide.with(this)
                .load(R.mipmap.loading_gif)
                .asGif()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(loading_iv1);

        loading_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true while the overlay is visible consumes the touch, so taps do not
                // reach the page beneath it during loading.
                return loading_ll.getVisibility() == View.VISIBLE;
            }
        });

        // Page script can call these methods as bridge.stopLoading() and
        // bridge.setMapLocation(...).
        webshow.addJavascriptInterface(new JSInterfacet(),"bridge");
    }

    private void initData() {
        webshow.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Every page start shows the overlay again, including navigations after
                        // the first load.
                        loading_ll.setVisibility(View.VISIBLE);
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The overlay is hidden 2000 ms after the page finishes through
                        // loadingHandler; the page can hide it sooner by calling
                        // bridge.stopLoading.
                        loadingHandler.sendEmptyMessageDelayed(1,2000);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    // 证书错误时取消加载
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        handler.cancel();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        Logger.i("Jstest", "shouldOverrideUrlLoading: WebResourceRequest=");
                        // WebResourceRequest exists only from API 21, so older versions fall back
                        // to the default handling.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            return super.shouldOverrideUrlLoading(view, request);
                        }

                        // A navigation to an app: scheme URL is reported as handled, so the
                        // WebView does not load it; every other scheme falls through to the
                        // default loading.
                        if (request.getUrl().getScheme().contentEquals("app")) {
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                }
        );

        webChromeClient = new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants the geolocation request for the asking origin without retaining the grant
                // (the third argument is false), so no dialog is shown.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!isSetTitle) {
                    setTitleShow(title);
                }
            }
        };

        webshow.setWebChromeClient(webChromeClient);

        // Appends the app version as a v query parameter, choosing & or ? depending on whether a
        // query already exists. For example, a/b?x=1 becomes a/b?x=1&v=<version>, and a/b becomes
        // a/b?v=<version>.
        if (webUrl.contains("?")){
            webUrl+="&v="+HelpClass.getVersionInfo(this);
        }else{
            webUrl+="?v="+HelpClass.getVersionInfo(this);
        }
        // 加载需要显示的网页
        webshow.loadUrl(webUrl);
    }

    // 改写物理按键——返回的逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key walks the page history first; only when there is no history does the
            // default handling run.
            if (webshow.canGoBack()) {
                webshow.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending hide messages before the WebView is destroyed, so none of them touch the
        // views of a destroyed activity.
        loadingHandler.removeCallbacksAndMessages(null);
        webshow.destroy();
        MyApplication.removeActivity(this);
    }

    public class JSInterfacet {
        @JavascriptInterface
        public void stopLoading() {
            // Called on the page's JavaScript thread; the view is hidden on the main thread.
            loadingHandler.sendEmptyMessage(1);
            Logger.d("tesst","stopLoading");
        }

        // 网页选中地址后回传
        @JavascriptInterface
        public void setMapLocation(String location) {
            Logger.d("scanCode", "userAgentDefault==    location==" + location);
            // Written from the JavaScript thread and read by the confirm click on the UI thread;
            // the last call wins.
            loaction = location;
        }

    }

}

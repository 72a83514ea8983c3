package com.synerel.housekeeper.yhdd.activity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The web screen for partner pages: the "referer" extra, when given, goes with the load as the
 * Referer header.
 */
public class HtmlActivity_RightShow1 extends CustomWebActivity {

    @Override
    protected void loadData() {
        String referer = getIntent().getStringExtra("referer");
        if (TextUtils.isEmpty(referer)) {
            super.loadData();
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", referer);
        webView.loadUrl(webUrl, headers);
    }
}

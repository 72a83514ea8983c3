package com.synerel.housekeeper.yhdd.activity;

import com.synerel.housekeeper.yhdd.MyApplication;

/**
 * The web screen on the backend's customer-service page.
 */
public class ChatActivity extends CustomWebActivity {

    @Override
    protected void initVariables() {
        super.initVariables();
        webUrl = MyApplication.BASE_URL + "/api/kefu";
        title = "客服";
    }
}

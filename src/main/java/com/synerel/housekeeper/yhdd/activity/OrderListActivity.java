package com.synerel.housekeeper.yhdd.activity;

import android.content.Context;
import android.content.Intent;

import com.synerel.housekeeper.yhdd.MyApplication;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;

/** The user's orders: the web screen on the profile's order page, with the order type. */
public class OrderListActivity extends CustomWebActivity {

    public static void actionStart(Context context, int type) {
        String ssid = PreferencesUtils.getString(context, "ssid");
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("webUrl", MyApplication.BASE_URL + "/third/order/bid/mslm?ssid=" + ssid + "&type=" + type);
        intent.putExtra("title", "我的订单");
        context.startActivity(intent);
    }
}

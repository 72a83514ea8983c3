package com.synerel.housekeeper.yhdd.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppInstallUtils {
    /** Whether the WeChat client is installed, as the WeChat SDK sees it. */
    public static boolean isWeChatAppInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, WeixinShareManager.APP_ID).isWXAppInstalled();
    }
}

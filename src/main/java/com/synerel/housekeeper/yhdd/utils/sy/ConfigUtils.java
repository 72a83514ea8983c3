package com.synerel.housekeeper.yhdd.utils.sy;

import android.content.Context;

import com.chuanglan.shanyan_sdk.AuthThemeConfig;

/** The look of the one-key login SDK's auth page. */
public class ConfigUtils {
    public static AuthThemeConfig getCJSConfig(Context context) {
        return new AuthThemeConfig.Builder().build();
    }
}

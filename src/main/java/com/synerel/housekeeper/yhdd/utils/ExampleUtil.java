package com.synerel.housekeeper.yhdd.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class ExampleUtil {
    /** A stable device id (Settings.Secure.ANDROID_ID), or defaultValue when there is none. */
    public static String getImei(Context context, String defaultValue) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return TextUtils.isEmpty(id) ? defaultValue : id;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}

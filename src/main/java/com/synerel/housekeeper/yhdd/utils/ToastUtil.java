/*
 * Shows toasts and skips a null context without error; showShort fixes Toast.LENGTH_SHORT, and
 * show takes any duration.
 */
package com.synerel.housekeeper.yhdd.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence message, int duration) {
        if (context == null) return;
        Toast.makeText(context, message, duration).show();
    }
}

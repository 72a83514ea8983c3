/*
 * Shows text as a short toast on the given context.
 */
package com.synerel.housekeeper.yhdd.utils.sy;

import android.content.Context;
import android.widget.Toast;

public class AbScreenUtils {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

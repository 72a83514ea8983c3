// Stand-in for the one-key login SDK: no carrier login service exists here, so every call reports failure (on the main thread) and the app takes its own phone-number login.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

public class OneKeyLoginManager {
    public static final int FAILED = 1001;
    public static final String NO_SERVICE = "{\"message\":\"no one-key login service\"}";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        post(() -> listener.getInitStatus(FAILED, NO_SERVICE));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        post(() -> listener.getPhoneInfoStatus(FAILED, NO_SERVICE));
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
    }

    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        post(() -> openListener.getOpenLoginAuthStatus(FAILED, NO_SERVICE));
    }

    public void finishAuthActivity() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

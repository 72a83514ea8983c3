// Stand-in for the Alibaba push service: no push service exists here, so registration reports failure and there is no device id.
package com.alibaba.sdk.android.push;

import android.content.Context;

public class CloudPushService {
    public void register(Context context, CommonCallback callback) {
        callback.onFailed("-1", "no push service");
    }

    public String getDeviceId() {
        return null;
    }
}

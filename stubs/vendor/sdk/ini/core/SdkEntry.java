// Stand-in for the vendor SDK entry point (vendor.sdk.ini): init does nothing.
package vendor.sdk.ini.core;

import android.content.Context;

public class SdkEntry {
    private static final SdkEntry INSTANCE = new SdkEntry();

    public static SdkEntry getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
    }
}

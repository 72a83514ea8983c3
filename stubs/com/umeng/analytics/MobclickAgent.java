// Stand-in for the Umeng analytics agent: does nothing.
package com.umeng.analytics;

public class MobclickAgent {
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}

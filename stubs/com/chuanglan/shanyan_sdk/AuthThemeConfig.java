// Stand-in for the one-key login SDK's auth page look (built by utils.sy.ConfigUtils); nothing is shown, so it holds nothing.
package com.chuanglan.shanyan_sdk;

public class AuthThemeConfig {
    public static class Builder {
        public AuthThemeConfig build() {
            return new AuthThemeConfig();
        }
    }
}

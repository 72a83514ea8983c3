// Stand-in for the one-key login SDK's OpenLoginAuthListener (a result code and text).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}

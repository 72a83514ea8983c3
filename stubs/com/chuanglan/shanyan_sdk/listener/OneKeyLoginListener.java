// Stand-in for the one-key login SDK's OneKeyLoginListener (a result code and text).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}

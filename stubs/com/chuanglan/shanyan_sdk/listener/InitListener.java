// Stand-in for the one-key login SDK's InitListener (a result code and text).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}

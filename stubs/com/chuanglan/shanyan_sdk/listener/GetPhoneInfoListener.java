// Stand-in for the one-key login SDK's GetPhoneInfoListener (a result code and text).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}

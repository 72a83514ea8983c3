package com.synerel.housekeeper.yhdd.bean;

/** The part every backend reply has: result (0 success, 97 session gone) and msg. */
public class BaseResponse {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}

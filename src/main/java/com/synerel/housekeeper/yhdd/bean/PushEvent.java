package com.synerel.housekeeper.yhdd.bean;

/** EventBus event carrying a code. */
public class PushEvent {
    private final int code;

    public PushEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

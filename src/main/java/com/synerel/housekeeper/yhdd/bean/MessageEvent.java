package com.synerel.housekeeper.yhdd.bean;

/** EventBus event carrying an int type. */
public class MessageEvent {
    private final int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

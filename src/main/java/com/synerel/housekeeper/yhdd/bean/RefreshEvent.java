package com.synerel.housekeeper.yhdd.bean;

/** EventBus event carrying an int type. */
public class RefreshEvent {
    private final int type;

    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

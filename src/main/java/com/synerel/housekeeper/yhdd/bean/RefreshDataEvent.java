package com.synerel.housekeeper.yhdd.bean;

/** EventBus event carrying an int type. */
public class RefreshDataEvent {
    private final int type;

    public RefreshDataEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

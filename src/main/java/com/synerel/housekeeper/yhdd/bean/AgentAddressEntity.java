package com.synerel.housekeeper.yhdd.bean;

/** A province chip; chcek marks the chosen one. */
public class AgentAddressEntity {
    private String province;
    private boolean chcek;

    public String getProvince() { return province; }

    public boolean isChcek() { return chcek; }
}

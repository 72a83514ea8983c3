package com.synerel.housekeeper.yhdd.utils;

import java.io.Serializable;
import java.util.HashMap;

/** Carries a string map through an Intent extra. */
public class SerializableMap implements Serializable {
    private HashMap<String, String> map;

    public HashMap<String, String> getHashMap() {
        return map;
    }

    public void setHashMap(HashMap<String, String> map) {
        this.map = map;
    }
}

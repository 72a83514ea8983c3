// Stands in for citypickerview's CityConfig: the picker's settings (the callers use the defaults only).
package com.lljjcoder.citywheel;

public class CityConfig {
    private CityConfig() {
    }

    public static class Builder {
        public CityConfig build() {
            return new CityConfig();
        }
    }
}

// Stand-in for the location SDK's request options; the values are accepted and not used.
package com.baidu.location;

public class LocationClientOption {
    public boolean disableLocCache = true;

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }
}

// Stand-in for the location SDK's result: without a fix the type is TypeServerError and both coordinates are Double.MIN_VALUE (4.9E-324).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType = TypeServerError;
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** No address lookup is done, so there is never a district. */
    public String getDistrict() {
        return null;
    }
}

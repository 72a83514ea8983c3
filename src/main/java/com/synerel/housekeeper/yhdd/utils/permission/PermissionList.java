package com.synerel.housekeeper.yhdd.utils.permission;

import android.Manifest;

public class PermissionList {
    /** What the app asks for at login: phone state (one-key login), location and storage. */
    public static String[] getAllPermissonList() {
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }
}

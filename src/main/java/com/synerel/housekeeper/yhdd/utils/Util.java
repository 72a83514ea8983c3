/*
 * Builds strings of random decimal digits from one shared Random.
 */
package com.synerel.housekeeper.yhdd.utils;

import java.util.Random;

public class Util {
    private static final Random RANDOM = new Random();

    /** n random decimal digits. */
    public static String randomDigits(int n) {
        // n must not be negative, because the capacity would throw; n = 4 might give "0382",
        // leading zeros kept.
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }
}

/*
 * Keeps cookies in one list per host name; saving replaces cookies by name inside that host's
 * list, and loading walks the list, deleting expired cookies and returning those that match the
 * URL.
 */
package com.synerel.housekeeper.yhdd.utils.okhttp.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Cookies in memory by host; a new cookie replaces the one with the same name, expired ones are dropped. */
public class MemoryCookieStore implements CookieStore {
    private final Map<String, List<Cookie>> byHost = new HashMap<>();

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> list = byHost.get(url.host());
        if (list == null) {
            list = new ArrayList<>();
            byHost.put(url.host(), list);
        }
        // Each incoming cookie first removes every stored cookie of the same name for this host,
        // so saving cookie a twice leaves one entry, the newer one.
        for (Cookie cookie : cookies) {
            for (Iterator<Cookie> it = list.iterator(); it.hasNext(); ) {
                if (it.next().name().equals(cookie.name())) it.remove();
            }
            list.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> list = byHost.get(url.host());
        if (list == null) return result;
        // Expiry is checked only here, at load time, and a cookie whose expiresAt equals now
        // counts as expired; the result is a new list, so callers may change it.
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = list.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() <= now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}

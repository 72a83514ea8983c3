/*
 * Hands OkHttp's cookie calls straight to a CookieStore: OkHttp calls saveFromResponse with each
 * response's cookies and loadForRequest before each request, and the store alone decides what is
 * kept and what is returned.
 */
package com.synerel.housekeeper.yhdd.utils.okhttp.cookie;

import com.synerel.housekeeper.yhdd.utils.okhttp.cookie.store.CookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** OkHttp cookie jar over a CookieStore. */
public class CookieManager implements CookieJar {
    private final CookieStore cookieStore;

    public CookieManager(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookie(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookie(url);
    }
}

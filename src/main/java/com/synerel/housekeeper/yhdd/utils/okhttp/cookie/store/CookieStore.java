package com.synerel.housekeeper.yhdd.utils.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Where CookieManager keeps cookies. */
public interface CookieStore {
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The live cookies that apply to url. */
    List<Cookie> loadCookie(HttpUrl url);
}

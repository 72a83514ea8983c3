/*
 * The level is read once per call, and it decides how much is logged. NONE passes the call
 * straight through. BASIC adds the request line and the status line with elapsed time. HEADERS
 * adds both header sets. BODY adds the request body and up to 64 KiB of the response body.
 */
package com.synerel.housekeeper.yhdd.utils.okhttp;

import com.synerel.housekeeper.yhdd.utils.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/** Logs each call through Logger: the request and response lines, then headers, then bodies. */
public class HttpLoggingInterceptor implements Interceptor {
    public enum Level {NONE, BASIC, HEADERS, BODY}

    private static final String TAG = "OkHttp";
    private static final long MAX_BODY = 64 * 1024;
    /**
     * volatile, so a setLevel made on another thread becomes visible to OkHttp's threads.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level == null ? Level.NONE : level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A local copy, so a concurrent setLevel cannot change the level halfway through one call.
        Level lvl = level;
        Request request = chain.request();
        if (lvl == Level.NONE) return chain.proceed(request);

        Logger.d(TAG, "--> " + request.method() + " " + request.url());
        // compareTo follows declaration order, so both HEADERS and BODY log headers.
        if (lvl.compareTo(Level.HEADERS) >= 0) Logger.d(TAG, request.headers().toString());
        if (lvl == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Logger.d(TAG, buffer.readUtf8());
        }

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Logger.e(TAG, "<-- HTTP FAILED: " + e);
            // Rethrown, so the caller still sees the failure.
            throw e;
        }
        // Converts nanoseconds to milliseconds, truncating.
        long ms = (System.nanoTime() - start) / 1000000;
        Logger.d(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + ms + "ms)");
        if (lvl.compareTo(Level.HEADERS) >= 0) Logger.d(TAG, response.headers().toString());
        if (lvl == Level.BODY && response.body() != null) {
            // peekBody copies at most 64 KiB and leaves the real body unread for the caller.
            Logger.d(TAG, response.peekBody(MAX_BODY).string());
        }
        return response;
    }
}

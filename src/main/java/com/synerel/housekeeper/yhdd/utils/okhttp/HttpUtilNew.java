/*
 * send turns the RequestParams body pairs into a form body, builds the request and enqueues it.
 * Each handled path ends by posting one callback to the main looper through a new Handler. fail
 * delivers onFailure for a missing or malformed URL, an I/O error, a non-2xx status or an
 * unreadable body. Otherwise onResponse receives the body text.
 */
package com.synerel.housekeeper.yhdd.utils.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.synerel.housekeeper.yhdd.bean.URLData;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request as a UTF-8 form POST through the shared OkHttpUtils client (its cookie jar
 * keeps the session). The call runs on OkHttp's threads; both callbacks are delivered on the
 * main thread. A non-2xx status, an I/O error or a null URLData is a failure.
 */
public class HttpUtilNew {
    public static void send(Context context, URLData urlData, RequestParams params,
                            final RequestCallBack<String> callBack) {
        // Reported through fail instead of thrown, so this case too reaches the caller as
        // onFailure on the main thread.
        if (urlData == null || urlData.getUrl() == null) {
            fail(callBack, new IllegalArgumentException("no URL for this request"));
            return;
        }
        FormBody.Builder form = new FormBody.Builder(StandardCharsets.UTF_8);
        if (params != null) {
            // Each entry is a name-value pair, added in the given order with duplicates kept.
            for (String[] p : params.bodyParams) form.add(p[0], p[1]);
        }
        Request request;
        try {
            // url(String) throws IllegalArgumentException for a URL it cannot parse, and that
            // becomes a failure here.
            request = new Request.Builder().url(urlData.getUrl()).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            fail(callBack, e);
            return;
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    if (!response.isSuccessful()) {
                        fail(callBack, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // A missing body gives ""; string() reads the whole body into memory on
                    // OkHttp's thread.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    fail(callBack, e);
                    return;
                } finally {
                    // Runs on every branch, including the early return for a bad status, so the
                    // response is always closed.
                    response.close();
                }
                // The body is read before switching threads because the response is already closed
                // by this point.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResponse(body);
                    }
                });
            }
        });
    }

    private static void fail(final RequestCallBack<String> callBack, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // msg is e.getMessage(), which can be null.
                callBack.onFailure(e, e.getMessage());
            }
        });
    }
}

/*
 * Checks the app's base layer against the backend server: what the Application sets up at start,
 * how a pushed-message broadcast reaches the screen, and how the HTTP helper keeps the session and
 * delivers replies and failures. send() goes the same way as the screens: it looks a URL up by key
 * with UrlConfigManager and posts with HttpUtilNew. It then records whether the callback ran on
 * the main looper, followed by the reply text or the exception. Replies are JSON whose "result" is
 * 0 on success and 97 without a session.
 */
package com.synerel.housekeeper.yhdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.synerel.housekeeper.yhdd.activity.ChatActivity;
import com.synerel.housekeeper.yhdd.activity.CustomWebActivity;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.yhdd.utils.okhttp.cookie.CookieManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest extends AppTestSupport {

    /** Sends one request through the app's HTTP helper and waits for its callback. */
    private static List<Object> send(String key, String... params) {
        Application app = RuntimeEnvironment.getApplication();
        RequestParams requestParams = new RequestParams();
        // Parameters alternate name and value, so send("login", "phone", p, "code", c) posts phone
        // and code.
        for (int i = 0; i < params.length; i += 2) requestParams.addBodyParameter(params[i], params[i + 1]);
        // Each callback adds two entries, the thread check and then the content or exception, so
        // waitFor stops after the first callback.
        final List<Object> out = new ArrayList<>();
        HttpUtilNew.send(app, UrlConfigManager.getURLData(app, key), requestParams, new RequestCallBack<String>() {
            @Override
            public void onResponse(String content) {
                out.add(Looper.myLooper() == Looper.getMainLooper());
                out.add(content);
            }

            @Override
            public void onFailure(Exception e, String content) {
                out.add(Looper.myLooper() == Looper.getMainLooper());
                out.add(e);
            }
        });
        // waitFor also idles the main looper, which a callback posted there from OkHttp's thread
        // needs in order to run.
        waitFor(() -> !out.isEmpty());
        return out;
    }

    /**
     * Reads "result" from the reply text at index 1; after a failure index 1 holds an exception
     * and the cast throws.
     */
    private static int result(List<Object> reply) throws Exception {
        return new JSONObject((String) reply.get(1)).getInt("result");
    }

    /**
     * At start the app registers itself as the instance, creates notification channel "1",
     * installs CookieManager as the shared OkHttp client's cookie jar and sets IS_Customerservice
     * to true.
     */
    @Test
    public void appStartsWithChannelAndSharedClient() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("1"));
        assertTrue(OkHttpUtils.getInstance().getOkHttpClient().cookieJar() instanceof CookieManager);
        assertTrue(PreferencesUtils.getBoolean(app, "IS_Customerservice"));
    }

    @Test
    public void pushMessageShowsDialogOnResumedActivityAndOpensChat() {
        Application app = RuntimeEnvironment.getApplication();
        // before any screen has resumed there is none to show it on
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent(MyApplication.MESSAGE_RECEIVED_ACTION).putExtra("msg", "早"));
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // A resumed CustomWebActivity gives the next broadcast a screen to show its dialog on.
        Intent web = new Intent(app, CustomWebActivity.class).putExtra("webUrl", server.baseUrl() + "/x");
        CustomWebActivity activity = Robolectric.buildActivity(CustomWebActivity.class, web).setup().get();
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent(MyApplication.MESSAGE_RECEIVED_ACTION).putExtra("msg", "您有新消息"));
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您有新消息", text(dialog.getWindow().getDecorView(), R.id.txt_msg));
        // The dialog's positive button starts the chat screen.
        dialog.findViewById(R.id.btn_pos).performClick();
        next(ChatActivity.class);

        // With customer service off, the pending push count is reset instead.
        PreferencesUtils.putBoolean(app, "IS_Customerservice", false);
        PreferencesUtils.putInt(app, "Pushmessage", 3);
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent(MyApplication.MESSAGE_RECEIVED_ACTION).putExtra("msg", "again"));
        idle();
        assertEquals(0, PreferencesUtils.getInt(app, "Pushmessage"));
        // No new dialog appears for this message; the latest dialog is still the first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void requestKeepsSessionCookieAndAnswers97WithoutOne() throws Exception {
        // Before any login the server answers 97.
        assertEquals(97, result(send("getcode")));

        // The SMS code is requested first, so the server holds one to read back with smsCode().
        send("getsmscodebyapp", "phone", "13900000009");
        List<Object> login = send("login", "phone", "13900000009",
                "code", server.smsCode("13900000009"), "imei", "device-a");
        // The login callback ran on the main thread, and the server answered 0.
        assertEquals(true, login.get(0));
        assertEquals(0, result(login));
        // CookieManager stores the session cookie from the login reply and returns it for later
        // requests to the server, so getcode now answers 0.
        List<Cookie> cookies = OkHttpUtils.getInstance().getOkHttpClient().cookieJar()
                .loadForRequest(HttpUrl.get(server.baseUrl() + "/api/getcode"));
        assertEquals("ssid", cookies.get(0).name());
        assertEquals(0, result(send("getcode")));

        // After logout, getcode answers 97 again.
        send("logout");
        assertEquals(97, result(send("getcode")));
    }

    @Test
    public void failuresReachOnFailureOnMainThread() throws Exception {
        // An unknown key has no URL, yet sending with it still ends in onFailure with an
        // exception.
        assertNull(UrlConfigManager.getURLData(RuntimeEnvironment.getApplication(), "no_such_key"));
        List<Object> unknown = send("no_such_key");
        assertTrue(unknown.get(1) instanceof Exception);

        // A closed port makes the connection fail, and onFailure still runs on the main thread.
        MyApplication.BASE_URL = deadUrl();
        List<Object> down = send("getcode");
        assertEquals(true, down.get(0));
        assertTrue(down.get(1) instanceof Exception);
    }
}

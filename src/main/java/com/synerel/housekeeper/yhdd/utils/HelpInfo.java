package com.synerel.housekeeper.yhdd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.housekeeper.yhdd.MainActivity;
import com.synerel.housekeeper.yhdd.bean.RefreshDataEvent;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/** Requests shared by many screens. */
public class HelpInfo {
    private static final String TAG = "HelpInfo";
    static final String WX_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

    /**
     * Logs in again. code 3 is the visitor login (account is the visitor id, pwd its code); any
     * other code logs in with the stored card number and password. On success the session is
     * stored as the phone login stores it and RefreshDataEvent(code) is posted, so the screen that
     * asked (home 5, profile 8) reloads.
     */
    public static void tosumbitData(final Context context, final int code, String account, String pwd) {
        RequestParams params = new RequestParams();
        if (code == 3) {
            params.addBodyParameter("type", "3");
            params.addBodyParameter("phone", account);
            params.addBodyParameter("code", pwd);
        } else {
            params.addBodyParameter("type", "2");
            params.addBodyParameter("cardno", account);
            params.addBodyParameter("cardpwd", pwd);
        }
        params.addBodyParameter("imei", ExampleUtil.getImei(context, ""));
        HttpUtilNew.send(context, UrlConfigManager.getURLData(context, "login"), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(context, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optInt("result") == 0) {
                        PreferencesUtils.putString(context, "ssid", object.getString("ssid"));
                        PreferencesUtils.putString(context, "uid", object.getString("uid"));
                        PreferencesUtils.putString(context, "cardno", object.getString("cardno"));
                        PreferencesUtils.putString(context, "cardpwd", object.getString("cardpwd"));
                        PreferencesUtils.putBoolean(context, "Logged", true);
                        if (code == 3) {
                            Intent intent = new Intent(context, MainActivity.class);
                            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        EventBus.getDefault().post(new RefreshDataEvent(code));
                    } else {
                        ToastUtil.showShort(context, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "login reply: " + e);
                }
            }
        });
    }

    /** Logs in again with the stored card: a reply said 97, the session is gone. */
    public static void relogin(Context context) {
        tosumbitData(context, 2, PreferencesUtils.getString(context, "cardno", ""), PreferencesUtils.getString(context, "cardpwd", ""));
    }

    /** What a screen does with a reply whose result is 0. */
    public interface OnOk {
        void run(JSONObject reply) throws JSONException;
    }

    /** Posts params to key: result 0 runs onOk, 97 logs in again, any other shows the reply's msg. */
    public static void post(final Context context, final String key, RequestParams params, final OnOk onOk) {
        HttpUtilNew.send(context, UrlConfigManager.getURLData(context, key), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(context, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int result = json.optInt("result");
                    if (result == 0) onOk.run(json);
                    else if (result == 97) relogin(context);
                    else ToastUtil.showShort(context, json.getString("msg"));
                } catch (JSONException e) {
                    Logger.e(TAG, key + " reply: " + e);
                }
            }
        });
    }

    /** Reports an ad event (cate, e.g. "open" or "banner", and the ad's tag id); shows the reply's msg. */
    public static void report(final Context context, String cate, String tagId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("cate", cate);
        params.addBodyParameter("tagId", tagId);
        HttpUtilNew.send(context, UrlConfigManager.getURLData(context, "report"), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                Logger.e(TAG, "report: " + msg);
            }

            @Override
            public void onResponse(String response) {
                try {
                    ToastUtil.showShort(context, new JSONObject(response).getString("msg"));
                } catch (JSONException e) {
                    Logger.e(TAG, "report reply: " + e);
                }
            }
        });
    }

    /** Reads the user's ad switch (adswitch without status) and stores it under "adstatus". */
    public static void checkAd(final Context context) {
        HttpUtilNew.send(context, UrlConfigManager.getURLData(context, "adswitch"), new RequestParams(), new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                Logger.e(TAG, "adswitch: " + msg);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optInt("result") == 0) {
                        PreferencesUtils.putString(context, "adstatus", object.getString("status"));
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "adswitch reply: " + e);
                }
            }
        });
    }

    /**
     * Exchanges the WeChat authorization code that PushEvent carries for an access token, with the
     * app id and the user's appsecret; the token and the openid are stored under "access_token"
     * and "openid".
     */
    public static void getAccessToken(Context context, int code, String appsecret) {
        final Context app = context.getApplicationContext();
        HttpUrl url = HttpUrl.get(WX_TOKEN_URL).newBuilder()
                .addQueryParameter("appid", WeixinShareManager.APP_ID)
                .addQueryParameter("secret", appsecret)
                .addQueryParameter("code", String.valueOf(code))
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, "access_token: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    JSONObject object = new JSONObject(r.body() == null ? "" : r.body().string());
                    if (object.has("access_token")) {
                        PreferencesUtils.putString(app, "access_token", object.getString("access_token"));
                        PreferencesUtils.putString(app, "openid", object.optString("openid"));
                    } else {
                        Logger.e(TAG, "access_token: " + object);
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "access_token reply: " + e);
                }
            }
        });
    }
}

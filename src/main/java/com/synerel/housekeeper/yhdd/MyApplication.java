/*
 * Sets up process-wide state when the app starts. It builds the shared OkHttp client, starts the
 * messaging, analytics, ad, trade, login and vendor SDKs, creates a notification channel and
 * registers a local broadcast receiver. A foreground listener keeps the last resumed activity in
 * mactivity and, on each return to the foreground, offers to search for any clipboard text;
 * IS_showdialog blocks a second offer until the first is answered. Message broadcasts reuse
 * mactivity to host a dialog that leads to the chat screen. A static activity list lets callers
 * finish chosen or all activities, and getResources pins the font scale at 1.
 */
package com.synerel.housekeeper.yhdd;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.synerel.housekeeper.yhdd.activity.ChatActivity;
import com.synerel.housekeeper.yhdd.activity.SearchListActivity;
import com.synerel.housekeeper.yhdd.callback.ForegroundCallbacks;
import com.synerel.housekeeper.yhdd.utils.HelpClass;
import com.synerel.housekeeper.yhdd.utils.Logger;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpLoggingInterceptor;
import com.synerel.housekeeper.yhdd.utils.okhttp.cookie.CookieManager;
import com.synerel.housekeeper.yhdd.utils.okhttp.cookie.store.MemoryCookieStore;
import com.synerel.housekeeper.yhdd.widgets.dialog.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import vendor.sdk.ini.core.SdkEntry;

public class MyApplication extends Application {
    /**
     * In this file both timeouts are read only by setOkHttpLog during onCreate, so changing them
     * later does not affect the client already built.
     */
    public static long DEFAULT_CONNECT_TIMEOUT_MILLISECONDS = 30000L;
    public static long DEFAULT_READ_TIMEOUT_MILLISECONDS = 30000L;
    private static final String TAG = MyApplication.class.getName();
    /**
     * Holds strong references to activities registered through addActivity; exit and
     * exitAllActivity replace it with a new list rather than clearing it.
     */
    private static ArrayList<Activity> activityList = new ArrayList<>();
    private HttpLoggingInterceptor loggingInterceptor;
    private OkHttpClient client;
    /**
     * myReceiver handles only this action, and it is registered with LocalBroadcastManager, so
     * senders must broadcast through that manager within this process.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    private static MyApplication instance;
    private LocalBroadcastManager broadcastManager;
    public static String BASE_URL = "https://service.example";
    public static boolean isLogin = false;
    private IWXAPI iwxapi;
    /**
     * True while no clipboard search dialog is open. SearchDialog sets it false, and either of its
     * buttons sets it back to true.
     */
    private boolean IS_showdialog = true;
    /**
     * Set by the onResumed callback and read by PushDialog; it stays null until the first activity
     * resumes.
     */
    private Activity mactivity;

    /**
     * Returns the object stored by onCreate; the lazy branch is reached only if onCreate has not
     * yet run.
     */
    public static synchronized MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so secondary dex files are loaded before onCreate touches any
        // class stored in them.
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls below, so getInstance returns this object to any code
        // they reach.
        instance = this;
        setOkHttpLog();
        initWX();
        initYM();
        initAdSdk();
        initNotification();
        ForegroundCallbacks.init(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);

        // Only broadcasts with MESSAGE_RECEIVED_ACTION reach myReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MESSAGE_RECEIVED_ACTION);
        broadcastManager.registerReceiver(myReceiver, intentFilter);
        // Stored as true on every start, so myReceiver takes its dialog branch unless other code
        // later stores false.
        PreferencesUtils.putBoolean(getApplicationContext(), "IS_Customerservice", true);

        ForegroundCallbacks.get().addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground(Activity activity) {
                Log.d(TAG, "当前程序切换到前台" + activity);
                // The clipboard is read on every switch to the foreground. For example, copied
                // text "abc" with IS_showdialog true opens the dialog; further foreground switches
                // show nothing until a button resets the flag.
                String copied = HelpClass.getClipboardText(activity);
                if (!TextUtils.isEmpty(copied) && IS_showdialog) {
                    SearchDialog(copied, activity);
                }
            }

            @Override
            public void onBecameBackground(Activity activity) {
                Log.d(TAG, "当前程序切换到后台");
            }

            @Override
            public void onResumed(Activity activity) {
                mactivity = activity;
                Log.d(TAG, "mactivity=" + mactivity);
            }
        });

        //初始化阿里SDK
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {

            @Override
            public void onSuccess() {
                Logger.d(TAG, "AlibcTradeSDK successs");

            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.d(TAG, "AlibcTradeSDK falie");

            }
        });
        initShanyanSDK(getApplicationContext());
        SdkEntry.getInstance().init(this,"YOUR_SDK_APP_KEY");
    }

    /**
     * 闪验sdk初始化
     */
    private void initShanyanSDK(Context context) {
        // The init status code and result are only logged; nothing here retries or reacts to a
        // failure.
        OneKeyLoginManager.getInstance().init(context, "YOUR_SHANYAN_APP_ID", new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Logger.e("VVV","初始化： code=="+code+ "   result=="+result); 
            }
        });
    }

    private void setOkHttpLog() {
        loggingInterceptor = new HttpLoggingInterceptor();
        // Level.BODY logs full request and response bodies for every call made through this
        // client.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Cookies set by responses are kept by the CookieManager over a MemoryCookieStore and sent
        // back on later requests through the same client.
        client = new OkHttpClient.Builder()
                .cookieJar(new CookieManager(new MemoryCookieStore()))
                .readTimeout(DEFAULT_READ_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)//设置请求超时时间
                .addInterceptor(loggingInterceptor)
                .build();
        // Makes this client the one OkHttpUtils uses for its requests, so its timeouts, cookies
        // and logging apply to them.
        OkHttpUtils.initClient(client);
    }

    private void initYM() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        // Lets the analytics SDK record uncaught exceptions as crashes.
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    private void initWX() {
        // The app id is registered in a separate call on the next line.
        iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), null); //初始化微信api
        iwxapi.registerApp("YOUR_WECHAT_APP_ID"); //注册appid
    }

    /**
     * 初始化头条sdk
     */
    private void initAdSdk() {
        TTAdSdk.init(this, new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("优惠多多")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(true)
                .directDownloadNetworkType(4)
                .supportMultiProcess(true) //是否支持多进程
                .build());
    }

    /**
     * Registers with the cloud push service. On success it stores the service's device id, not the
     * callback's string, under "registrationID" in preferences; failure is only logged.
     */
    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();

        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                PreferencesUtils.putString(getApplicationContext(), "registrationID", pushService.getDeviceId());
                Log.d(TAG, "init cloudchannel success   " + s + "  " + pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    private void initNotification() {
        // 在API26以上才需要手动创建
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notifications meant for this channel must use the same id "1". Creating a channel
            // with an id that already exists does not reset its importance.
            String id = "1";
            String name = "消息";
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("notification");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.enableVibration(true);
            // Android reads this array as alternating off and on durations in milliseconds,
            // starting with a delay.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Duplicates are not checked: an activity added twice is stored twice, and each removeActivity
     * call removes only the first occurrence.
     */
    public static synchronized void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        // Null or unregistered activities are ignored.
        if (activity == null) return;
        if (activityList.contains(activity)) {
            activityList.remove(activity);
        }
    }

    /**
     * Matches by exact class with ==, so subclasses are not finished. Every matching instance is
     * finished, but each stays in activityList until removeActivity is called for it.
     */
    public void closeActivity(Class clz) {
        if (activityList != null && activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                if (activityList.get(i).getClass() == clz) {
                    activityList.get(i).finish();
                }
            }
        }
    }

    /**
     * Finishes every listed activity, drops the list, then System.exit(0) ends the process.
     */
    public void exit() {
        for (Activity activity : activityList) {
            if (activity != null) {
                activity.finish();
            }
        }
        activityList = new ArrayList<>();
        System.exit(0);
    }

    /**
     * Same as exit without ending the process; it is static, so callers need no instance.
     */
    public static void exitAllActivity() {
        for (Activity activity : activityList) {
            if (activity != null) {
                activity.finish();
            }
        }
        activityList = new ArrayList<>();
    }

    protected void SearchDialog(final String msg, final Activity activity) {
        // Cleared first so that a foreground switch while the dialog is open does not stack a
        // second dialog.
        IS_showdialog = false;
        AlertDialog builder = new AlertDialog(activity).builder();
        builder.setTitleVisable(true);
        builder.setTitle("确定要搜索该商品？");
        builder.setMsg(msg);
        builder.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons empty the clipboard, so the same text does not trigger the dialog
                // again on the next foreground switch.
                HelpClass.CopyContext(activity, "");
                HelpClass.clearClipboard(activity);
                IS_showdialog = true;
                Intent intent = new Intent(activity, SearchListActivity.class);
                // SearchListActivity receives type "2" and the copied text under "context".
                intent.putExtra("type","2");
                intent.putExtra("context", msg);
                // startActivity here is the Application's, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpClass.CopyContext(activity, "");
                HelpClass.clearClipboard(activity);
                IS_showdialog = true;

            }
        });
        // Not cancelable, so only the two buttons close it, and both reset IS_showdialog.
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * When IS_Customerservice is false, no dialog is shown: the pending count "Pushmessage" is
     * reset to 0 and every push notification is cleared.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                if (PreferencesUtils.getBoolean(MyApplication.this.getApplicationContext(), "IS_Customerservice")) {
                    String message = intent.getStringExtra("msg");
                    // The dialog is built on mactivity, the activity last reported through
                    // onResumed. Before any activity has resumed there is none to host it, so
                    // no dialog is shown.
                    if (mactivity != null) {
                        PushDialog(message);
                    }
                } else {
                    PreferencesUtils.putInt(context, "Pushmessage", 0);
                    JPushInterface.clearAllNotifications(context);
                }
            }
        }
    };

    /**
     * A positive "Pushmessage" count is lowered by one, and the notification stored under
     * "notifactionId" is cleared. A count of 3 becomes 2; a count of 0 stays 0 and nothing is
     * cleared. The dialog is shown in both cases.
     */
    protected void PushDialog(String msg) {
        int msgcount = PreferencesUtils.getInt(mactivity, "Pushmessage");
        if (msgcount > 0) {
            PreferencesUtils.putInt(mactivity, "Pushmessage", msgcount - 1);
            int notifactionId = PreferencesUtils.getInt(mactivity, "notifactionId");
            JPushInterface.clearNotificationById(mactivity, notifactionId);
        }
        AlertDialog builder = new AlertDialog(mactivity).builder();
        builder.setTitleVisable(true);
        builder.setTitle("提示");
        builder.setMsg(msg);
        builder.setPositiveButton("进入", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mactivity is read when the button is tapped, not when the dialog was built, so
                // the chat starts from whichever activity resumed last.
                Intent intent = new Intent(mactivity, ChatActivity.class);
                mactivity.startActivity(intent);

            }
        });
        builder.setNegativeButton("拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if (res != null && config.fontScale != 1) {
            config.fontScale = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Context contextWrapper = createConfigurationContext(config);
                res = contextWrapper.getResources();
                dm.scaledDensity = dm.density * config.fontScale;
            } else res.updateConfiguration(config, dm);
        }
        return res;
    }

}

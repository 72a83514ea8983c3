/*
 * Runs the app's launch screen and routes the user to the guide, a splash ad, one-key login or the
 * main screen, using stored preference flags. The FIRST_LOGIN flag picks the first-run path (guide
 * pager plus agreement dialog) over the returning path (splash ad when "adstatus" is "0", else
 * straight routing). Ad callbacks and the guide's jump button meet in goToMainActivity or
 * openLoginActivity. A one-key login token goes to tosumbitData, which stores session and card
 * data on success. Server result 43 starts a scan loop: dialog, camera permission,
 * CaptureActivity, then a resubmission with the scanned code.
 */
package com.synerel.housekeeper.yhdd;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.jude.rollviewpager.RollPagerView;
import com.synerel.housekeeper.yhdd.activity.CustomWebActivity;
import com.synerel.housekeeper.yhdd.adapter.GuildAdapter;
import com.synerel.housekeeper.yhdd.bean.URLData;
import com.synerel.housekeeper.yhdd.utils.ExampleUtil;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.Logger;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.yhdd.utils.statusbar.StatusBarUtil;
import com.synerel.housekeeper.yhdd.utils.sy.AbScreenUtils;
import com.synerel.housekeeper.yhdd.utils.sy.ConfigUtils;
import com.synerel.housekeeper.yhdd.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Implements EasyPermissions callbacks so the camera request made from the scan dialog comes back
 * to onPermissionsGranted or onPermissionsDenied.
 */
public class WelcomeActivity extends Activity implements EasyPermissions.PermissionCallbacks {
    private long startTime;
    private RollPagerView rollPagerView;
    /**
     * Holds one inflated guide page per entry in images, filled only on the first-run path by
     * initItems.
     */
    private List<View> itemViews;
    protected Display display;//获取手机屏幕尺寸工具类
    /**
     * Phone number from a result-43 login response, kept for the scan-code resubmission in
     * onActivityResult.
     */
    private String userPhone;
    /**
     * Host view that the splash ad's view is placed into.
     */
    private FrameLayout container;
    private TTAdNative mTTAdNative;
    private GuildAdapter viewPageAdapter;
    /**
     * Request code that the permission callbacks match to tell the camera request apart.
     */
    private final int RC_CAMERA = 4;
    /**
     * Token from the one-key login result, sent as the "token" body field of the login request.
     */
    private String userToken;
    /**
     * Guide images; the array length sets the number of guide pages, three here.
     */
    private int[] images = {
            R.mipmap.user_guide_one1,
            R.mipmap.user_guide_two1,
            R.mipmap.user_guide_three1};
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 4000;
    /**
     * Slot code passed to the AdSlot builder when the splash ad is requested.
     */
    private String mCodeId = "YOUR_SPLASH_CODE_ID";//开屏广告

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        StatusBarUtil.setRootViewFitsSystemWindows(WelcomeActivity.this, false);
        StatusBarUtil.setTranslucentStatus(WelcomeActivity.this);
        //获取手机屏幕尺寸工具类
        display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        // Created before initView because initView may request a splash ad with it at once;
        // display is set first for the same reason, since agreedDialog sizes itself from it.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        initView();
    }

    public void initView() {
        rollPagerView = findViewById(R.id.wel_rollpagerview);
        container = findViewById(R.id.container);
        // Passing null removes the pager's page hint indicator.
        rollPagerView.setHintView(null);
        // Only the guide's jump button in initItems writes this flag as true, so every launch
        // shows the guide and agreement dialog until that button is pressed.
        if (PreferencesUtils.getBoolean(WelcomeActivity.this, "FIRST_LOGIN")) {
            //判断广告状态是否开启
            if ("0".equals(PreferencesUtils.getString(WelcomeActivity.this, "adstatus"))) {
                //设置广告参数
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(mCodeId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .build();
                //加载广告
                mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                    // A load error still sends the user on; String.valueOf makes a null message
                    // log as "null" and keeps it from throwing.
                    @MainThread
                    @Override
                    public void onError(int errorCode, String message) {
                        Log.d("addd", String.valueOf(message));
                        goToMainActivity();
                    }

                    //请注意:onTimeout()回调也是在主线程执行，因此onTimeout()里面不能执行耗时的逻辑。
                    @MainThread
                    @Override
                    public void onTimeout() {
                        // Runs when no ad arrives within AD_TIME_OUT, the last argument of
                        // loadSplashAd, so the user is not held on the splash.
                        goToMainActivity();
                    }

                    @MainThread
                    @Override
                    public void onSplashAdLoad(TTSplashAd ad) {
                        if (ad == null) {
                            return;
                        }
                        //获取SplashView
                        View view = ad.getSplashView();
                        // The ad view is attached only while the activity is alive and the
                        // container exists; otherwise the user moves on at once.
                        if (view != null && container != null && !WelcomeActivity.this.isFinishing()) {
                            container.removeAllViews();
                            //把SplashView 添加到ViewGroup中
                            container.addView(view);
                        } else {
                            goToMainActivity();
                        }
                        //设置SplashView的交互监听器
                        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                            // Reports the click with the ad's "tag_id" extra; appending "" turns a
                            // missing value into the text "null" rather than throwing.
                            @Override
                            public void onAdClicked(View view, int type) {
                                HelpInfo.report(WelcomeActivity.this, "open", ad.getMediaExtraInfo().get("tag_id") + "");
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                            }

                            // Skip and countdown end both lead to the same routing, so the user
                            // leaves the splash either way.
                            @Override
                            public void onAdSkip() {
                                goToMainActivity();
                            }

                            @Override
                            public void onAdTimeOver() {
                                goToMainActivity();
                            }
                        });
                        //下载类广告
                        if (ad.getInteractionType() == 4) {
                            // A download listener is set only for interaction type 4; other ad
                            // types get no download toasts.
                            ad.setDownloadListener(new TTAppDownloadListener() {
                                // onDownloadActive fires again and again with progress, so this
                                // flag keeps the "downloading" toast to one showing per ad.
                                boolean hasShow = false;

                                @Override
                                public void onIdle() {
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    if (!hasShow) {
                                        ToastUtil.showShort(WelcomeActivity.this, "下载中...");
                                        hasShow = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    // Pause and failure toasts have no such flag and show on every
                                    // callback.
                                    ToastUtil.showShort(WelcomeActivity.this, "下载暂停...");
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    ToastUtil.showShort(WelcomeActivity.this, "下载失败...");
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {

                                }
                            });
                        }
                    }
                }, AD_TIME_OUT);
            } else {
                //判断是否完成登录过程，完成登录不需要再次登录
                if (PreferencesUtils.getBoolean(WelcomeActivity.this, "Logged")) {
                    // With the ad off (any "adstatus" other than "0", a missing value included),
                    // this repeats goToMainActivity's routing without waiting for an ad.
                    MainActivity.actionStart(WelcomeActivity.this);
                    finish();
                } else {
                    //登录前先预取手机号，提升用户体验
                    OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                        @Override
                        public void getPhoneInfoStatus(int code, String result) {
                            // The prefetch callback runs whatever its code, so the auth page opens
                            // even when prefetching fails.
                            Logger.e("VVV", "预取号： code==" + code + "   result==" + result);
                            //在授权页弹出前设置授权页的主题配置
                            OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(WelcomeActivity.this));
                            //执行app自身页面跳转
                            openLoginActivity();
                        }
                    });
                }
            }
        } else {
            // The guide is built first so the agreement dialog appears on top of it.
            initItems();
            agreedDialog();
        }

    }

    //执行跳转页面
    private void goToMainActivity() {
        //判断是否完成登录过程，完成登录不需要再次登录
        if (PreferencesUtils.getBoolean(WelcomeActivity.this, "Logged")) {
            // "Logged" is written true only after a successful login response in tosumbitData, so
            // a returning user who logged in goes straight to MainActivity.
            MainActivity.actionStart(WelcomeActivity.this);
            finish();
        } else {
            //登录前先预取手机号，提升用户体验
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                    // The auth theme is set before openLoginActivity so the auth page opens with
                    // it applied.
                    Logger.e("VVV", "预取号： code==" + code + "   result==" + result);
                    //在授权页弹出前设置授权页的主题配置
                    OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(WelcomeActivity.this));
                    //执行app自身页面跳转
                    openLoginActivity();
                }
            });
        }
    }

    private void initItems() {
        // A new list is built on each call; each view is tagged with its index (0, 1, 2 for three
        // images) so the adapter can pair it with its image.
        itemViews = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            // Inflated without a parent, so the adapter controls where each page is attached.
            View view = getLayoutInflater().inflate(R.layout.guild_item, null);
            view.setTag(i);
            itemViews.add(view);
        }
        viewPageAdapter = new GuildAdapter(this, images, itemViews);
        rollPagerView.setAdapter(viewPageAdapter);
        viewPageAdapter.setJumpClickListener(new GuildAdapter.JumpClickListener() {
            @Override
            public void onClickListener(View v) {
                // The flag is stored before login starts, so the next launch skips the guide even
                // if login is never finished.
                PreferencesUtils.putBoolean(WelcomeActivity.this, "FIRST_LOGIN", true);
                //登录前先预取手机号，提升用户体验
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                    @Override
                    public void getPhoneInfoStatus(int code, String result) {
                        Logger.e("VVV", "预取号： code==" + code + "   result==" + result);
                        //在授权页弹出前设置授权页的主题配置
                        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(WelcomeActivity.this));
                        //执行app自身页面跳转
                        openLoginActivity();
                    }
                });
            }
        });
        rollPagerView.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 拉起一键登录授权页
     */
    private void openLoginActivity() {
        //监听授权页点击回调
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // 1000 means the auth page opened; this activity stays to take its login result.
                // Any other code falls back to the phone-number login screen, so the user still
                // has a way to log in, and this activity ends.
                if (1000 == code) {
                    Logger.e("VVV", "拉起授权页成功： code==" + code + "   result==" + result);
                } else {
                    Logger.e("VVV", "拉起授权页失败： code==" + code + "   result==" + result);
                    PhoneNumberLoginActivity.actionStart(WelcomeActivity.this);
                    finish();
                    AbScreenUtils.showToast(getApplicationContext(), "拉起授权页失败");
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // 1011 returns before startTime is updated, so only the other codes record it.
                if (1011 == code) {
                    Logger.e("VVV", "用户点击授权页返回： code==" + code + "   result==" + result);
                    return;
                } else if (1000 == code) {
                    // The result is JSON with a "token" field; if parsing fails the exception is
                    // only printed and no login request is sent.
                    Logger.e("VVV", "用户点击登录获取token成功： code==" + code);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        userToken = jsonObject.getString("token");
                        //调用登录
                        tosumbitData("", "", "", userToken, "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Other codes are only logged; no fallback screen is opened from this
                    // listener.
                    Logger.e("VVV", "用户点击登录获取token失败： code==" + code + "   result==" + result);
                }
                // Records when the latest login attempt ended, success or failure.
                startTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Type "1" is the one-key path, which sends only the token with empty phone and code; type "2"
     * is the scan path, which adds "scancode".
     */
    public void tosumbitData(String phone, String code, String scanCode, String token, String type) {
        final URLData url = UrlConfigManager.getURLData(this, "login");
        RequestParams param = new RequestParams();
        param.addBodyParameter("phone", phone);
        param.addBodyParameter("code", code);
        param.addBodyParameter("token", token);
        // Every request carries the device IMEI from ExampleUtil next to phone, code and token.
        param.addBodyParameter("imei", ExampleUtil.getImei(this, ""));
        if ("2".equals(type)) {
            param.addBodyParameter("scancode", scanCode);
        }
        // The response is handled in the callbacks below, which decide the next screen.
        HttpUtilNew.send(WelcomeActivity.this, url, param, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception exception, String msg) {
                // A network failure only shows a toast; the user stays on the current page and can
                // try again.
                Toast.makeText(WelcomeActivity.this, "网络异常，请稍后尝试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt gives 0 when "result" is missing, so such a reply takes the success
                    // branch, and then getString("ssid") throws if "ssid" is missing too, ending
                    // in the catch below.
                    if (jsonObject.optInt("result") == 0) {
                        PreferencesUtils.putString(WelcomeActivity.this, "ssid", jsonObject.getString("ssid"));
                        PreferencesUtils.putString(WelcomeActivity.this, "uid", jsonObject.getString("uid"));
                        // Called after ssid and uid are stored.
                        HelpInfo.checkAd(WelcomeActivity.this);
                        // Both branches store the same login flag and card data and open
                        // MainActivity. The bind-card branch then starts CardLoginActivity, so the
                        // card screen shows on top of MainActivity.
                        if (1 == jsonObject.optInt("needBindCard")) {
                            Intent intent = new Intent(WelcomeActivity.this, CardLoginActivity.class);
                            PreferencesUtils.putBoolean(WelcomeActivity.this, "Logged", true);//标志登录成功
                            PreferencesUtils.putString(WelcomeActivity.this, "cardno", jsonObject.getString("cardno"));
                            PreferencesUtils.putString(WelcomeActivity.this, "cardpwd", jsonObject.getString("cardpwd"));
                            MainActivity.actionStart(WelcomeActivity.this);
                            startActivity(intent);
                            finish();
                        } else {
                            PreferencesUtils.putBoolean(WelcomeActivity.this, "Logged", true);//标志登录成功
                            PreferencesUtils.putString(WelcomeActivity.this, "cardno", jsonObject.getString("cardno"));
                            PreferencesUtils.putString(WelcomeActivity.this, "cardpwd", jsonObject.getString("cardpwd"));
                            MainActivity.actionStart(WelcomeActivity.this);
                            finish();
                        }
                        // Runs after finish(); a missing "msg" throws here, after navigation has
                        // already happened, and is only printed.
                        ToastUtil.showShort(WelcomeActivity.this, jsonObject.getString("msg"));
                    } else if (jsonObject.optInt("result") == 43) {
                        // Result 43 closes the one-key auth page so the scan dialog is visible,
                        // and keeps the phone for the later scan submission.
                        userPhone = jsonObject.optString("phone");
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                        scanDialog(jsonObject.getString("msg"));
                    } else {
                        // Other result codes show the server message and change no stored state.
                        ToastUtil.showShort(WelcomeActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed by the user except by quitting, which ends the process with
     * System.exit, or by going on to the camera request.
     */
    private void scanDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.view_alertdialog, null);
        TextView title = dialogView.findViewById(R.id.txt_title);
        TextView message = dialogView.findViewById(R.id.txt_msg);
        Button btnNeg = dialogView.findViewById(R.id.btn_neg);
        Button btnPos = dialogView.findViewById(R.id.btn_pos);
        builder.setCancelable(false).setView(dialogView);
        AlertDialog alertDialog = builder.create();

        // 设置弹出框的标题
        title.setText("温馨提示");
        message.setText(msg);
        btnPos.setText("确定");
        btnNeg.setText("取消");

        //点击事件
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                System.exit(0);
            }
        });

        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here, so it stays open behind the permission flow
                // and the scanner.
                requiresPermission();
            }
        });

        alertDialog.setCancelable(false);//点击外部Dialog不消失
        alertDialog.show();
    }

    //显示同意协议对话框
    protected void agreedDialog() {
        // Builds the consent dialog shown over the first-run guide, with links to the two policy
        // pages.
        View view = LayoutInflater.from(this).inflate(R.layout.agree_dialog_layout, null);
        LinearLayout lLayout = view.findViewById(R.id.lLayout_bg);
        TextView agreement1Txt = view.findViewById(R.id.agreement_txt1);
        TextView agreementTxt = view.findViewById(R.id.agreement_txt);
        Button btnNeg = view.findViewById(R.id.btn_neg);
        Button btnPos = view.findViewById(R.id.btn_pos);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // The panel takes 85% of the display width; on a 1080-pixel-wide screen that is 918
        // pixels.
        lLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        agreement1Txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user agreement page at MyApplication.BASE_URL plus "/api/ruleuser" in
                // the in-app web screen.
                Intent intent = new Intent(WelcomeActivity.this, CustomWebActivity.class);
                intent.putExtra("webUrl", MyApplication.BASE_URL + "/api/ruleuser");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });
        agreementTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the privacy page at MyApplication.BASE_URL plus "/api/rulepri" in the same
                // web screen.
                Intent intent = new Intent(WelcomeActivity.this, CustomWebActivity.class);
                intent.putExtra("webUrl", MyApplication.BASE_URL + "/api/rulepri");
                intent.putExtra("title", "隐私条款");
                startActivity(intent);
            }
        });
        // Declining closes the activity; FIRST_LOGIN stays unset, so the dialog returns on the
        // next launch.
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
            }
        });
        // Accepting only closes the dialog and leaves the guide on screen; the shown code stores
        // no consent flag.
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_CAMERA) {
            // Request code 11002 links this scanner launch to the result check in
            // onActivityResult.
            Intent intent = new Intent(WelcomeActivity.this, CaptureActivity.class);
            startActivityForResult(intent, 11002);
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog appears only if the camera permission is permanently denied; an
        // ordinary denial does nothing.
        if (requestCode == RC_CAMERA && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("需要拍照权限")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消")
                    .build()
                    .show();
        }
    }

    private void requiresPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        // Both branches ask through EasyPermissions; when the permission is already held,
        // EasyPermissions reports it straight to onPermissionsGranted, which opens the scanner.
        if (EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "需要拍照权限", RC_CAMERA, perms);
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, RC_CAMERA, perms)
                            .setRationale("需要拍照权限")
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .build());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful scan with code 11002 is handled; the text under "qr_scan_result" is
        // sent as type "2", with the saved userPhone passed as both phone and code.
        if (requestCode == 11002 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scancode = bundle.getString("qr_scan_result");
            //发送到服务器解析内容
            tosumbitData(userPhone, userPhone, scancode, "", "2");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 一键登录界面销毁时释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any one-key auth page still open, for example after finish() on the success or
        // fallback paths.
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    //强制字体缩放为1，避免系统字体过大影响界面布局
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Runs only when the system font scale differs from 1.0; a user scale of 1.3 is forced
        // back to 1.0.
        if (resources != null && configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // On API 17 and later, fresh resources come from a context built with the changed
                // configuration, and scaledDensity is set to density times 1.0, so a density of
                // 3.0 gives scaledDensity 3.0 and sp sizes match dp.
                Context configurationContext = createConfigurationContext(configuration);
                resources = configurationContext.getResources();
                displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
            } else {
                // Older versions update the existing resources in place instead.
                resources.updateConfiguration(configuration, displayMetrics);
            }
        }
        return resources;
    }
}

/*
 * Runs a login screen where the user enters a phone number and an SMS code. onCreate sets up the
 * status bar and then either sends the user through PermissionActivity or prefetches phone info at
 * once. initViews scales margins to the screen width and routes clicks to onClick. Requesting a
 * code posts the phone to "getsmscodebyapp" and, on success, starts a 60-second MyCount countdown;
 * submitting posts phone and code to "login", and the visitor entry hands off to
 * HelpInfo.tosumbitData. A login reply with result 43 leads through the camera-permission
 * callbacks to CaptureActivity, and the scanned text comes back via onActivityResult into a second
 * login attempt.
 */
package com.synerel.housekeeper.yhdd;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.synerel.housekeeper.yhdd.activity.ChatActivity;
import com.synerel.housekeeper.yhdd.activity.CustomWebActivity;
import com.synerel.housekeeper.yhdd.bean.URLData;
import com.synerel.housekeeper.yhdd.utils.ExampleUtil;
import com.synerel.housekeeper.yhdd.utils.HelpClass;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.Logger;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.Util;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.yhdd.utils.permission.CheckPermission;
import com.synerel.housekeeper.yhdd.utils.permission.PermissionActivity;
import com.synerel.housekeeper.yhdd.utils.permission.PermissionList;
import com.synerel.housekeeper.yhdd.utils.statusbar.StatusBarUtil;
import com.synerel.housekeeper.yhdd.widgets.dialog.AlertDialog;
import com.synerel.housekeeper.yhdd.widgets.dialog.NoButtonDialog;
import com.synerel.housekeeper.yhdd.zxing.activity.CaptureActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class PhoneNumberLoginActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    /**
     * Phone and code inputs; their trimmed text is read again when the scan result returns, so a
     * retry after scanning reuses whatever the user has typed at that moment.
     */
    private EditText edittext_phonenumber,edittext_code;
    private TextView button_sumbit,text_problems,textview_code;
    private TextView agreementTxt;
    private String password;
    /**
     * Progress dialog shown during a login request; tosumbitData replaces it on each call, and
     * both login callbacks dismiss it.
     */
    private NoButtonDialog myDialog;

    private RelativeLayout logoRl;
    private LinearLayout visitorBtn;

    private CheckPermission checkPermission;
    /**
     * Request code for PermissionActivity; onActivityResult matches it to run the phone-info
     * prefetch after that screen returns.
     */
    private static final int REQUEST_CODE = 0;

    /**
     * Shared by requiresPermission and both EasyPermissions callbacks, so they only react to this
     * camera request.
     */
    private final int RC_CAMERA = 4;//调用相机权限扫描二维码


    /**
     * Opens this screen from any caller that holds a Context.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PhoneNumberLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //设置根布局的参数
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        // setStatusBarDarkTheme returns false when dark status-bar text can't be applied, and only
        // then is the translucent black fallback colour set.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }

        // ll_head is inherited and hidden here, so this screen shows no shared header.
        ll_head.setVisibility(View.GONE);

        // The catch covers the version parse: a RELEASE string whose part before the first dot is
        // not a number throws NumberFormatException, and then neither the permission screen nor
        // the prefetch runs.
        try {
            checkPermission = new CheckPermission(this);

            String systemVersion = Build.VERSION.RELEASE;
            // 取主版本号（"." 之前的部分）
            double  version = Double.valueOf(systemVersion.split("\\.")[0]);

            // Exactly one of the two paths runs: the permission screen, whose result in
            // onActivityResult then triggers the same prefetch, or an immediate prefetch whose
            // outcome is only logged.
            if (checkPermission.permissionSet(PermissionList.getAllPermissonList())&&version>=6.0){
                startPermissionActivity();
            }else{
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                    @Override
                    public void getPhoneInfoStatus(int code, String result) {

                        Logger.e("VVV", "预取号： code==" + code + "   result=="+result);
                    }
                });
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        edittext_phonenumber = findViewById(R.id.edittext_phonenumber);
        edittext_code = findViewById(R.id.edittext_code);
        textview_code= findViewById(R.id.textview_code);
        text_problems= findViewById(R.id.text_problems);

        button_sumbit = findViewById(R.id.button_sumbit);

        logoRl = findViewById(R.id.logo_rl);
        visitorBtn = findViewById(R.id.visitor_layout);
        agreementTxt = findViewById(R.id.agreement_txt);

        //按屏幕宽度比例设置边距
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoRl.getLayoutParams();
        // Margins are fractions of the width from HelpClass.getPhoneWidth, truncated by the int
        // cast; at a width of 1080 this gives top 172 and sides 86.
        params.topMargin = (int) (HelpClass.getPhoneWidth(this) * 0.16);
        params.leftMargin = (int) (HelpClass.getPhoneWidth(this) * 0.08);
        params.rightMargin = (int) (HelpClass.getPhoneWidth(this) * 0.08);
        logoRl.setLayoutParams(params);

        // Each cast must match the parent layout type declared in activity_login, or a
        // ClassCastException is thrown; at width 1080 the code field gets top 54 and sides 86.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) edittext_code.getLayoutParams();
        params1.leftMargin = (int) (HelpClass.getPhoneWidth(this) * 0.08);
        params1.rightMargin = (int) (HelpClass.getPhoneWidth(this) * 0.08);
        params1.topMargin = (int) (HelpClass.getPhoneWidth(this) * 0.05);
        edittext_code.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) edittext_phonenumber.getLayoutParams();
        params2.leftMargin = (int) (HelpClass.getPhoneWidth(this) * 0.08);
        params2.rightMargin = (int) (HelpClass.getPhoneWidth(this) * 0.08);
        // At width 1080 this gives a top gap of 270 above the phone field.
        params2.topMargin = (int) (HelpClass.getPhoneWidth(this) * 0.25);
        edittext_phonenumber.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) textview_code.getLayoutParams();
        // At width 1080 this gives 118 (from 118.04), placing the send-code label inside the code
        // field's 86-pixel side margin.
        params3.rightMargin = (int) (HelpClass.getPhoneWidth(this) * 0.1093);
        textview_code.setLayoutParams(params3);

        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) button_sumbit.getLayoutParams();
        params4.leftMargin = (int) (HelpClass.getPhoneWidth(this) * 0.08);
        params4.rightMargin = (int) (HelpClass.getPhoneWidth(this) * 0.08);
        button_sumbit.setLayoutParams(params4);

        agreementTxt.setOnClickListener(this);
        textview_code.setOnClickListener(this);
        button_sumbit.setOnClickListener(this);
        text_problems.setOnClickListener(this);
        visitorBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visitor_layout:
                // The visitor id is created once and stored under "visitor_id", so later visitor
                // logins reuse it. It is "u" followed by the value of Util.randomDigits(11).
                String visitorId = PreferencesUtils.getString(this, "visitor_id", "");
                // An empty stored value creates and saves a new id before the hand-off; either way
                // HelpInfo.tosumbitData gets the same arguments apart from the id.
                if (TextUtils.isEmpty(visitorId)) {
                    visitorId = "u" + Util.randomDigits(11);
                    PreferencesUtils.putString(this, "visitor_id", visitorId);
                    HelpInfo.tosumbitData(this, 3, visitorId, "8888");
                } else {
                    HelpInfo.tosumbitData(this, 3, visitorId, "8888");
                }
                break;
            case R.id.button_sumbit:
                // CheckInfo shows its own toast on empty input, so nothing is sent then; type "1"
                // means no scancode is added.
                if (CheckInfo()) {
                    tosumbitData(edittext_phonenumber.getText().toString().trim(), edittext_code.getText().toString().trim(), "", "1");
                }
                break;

            case R.id.text_problems:
                startActivity(new Intent(this,ChatActivity.class));
                break;

            case R.id.agreement_txt:
                    Intent intent = new Intent(PhoneNumberLoginActivity.this, CustomWebActivity.class);
                    intent.putExtra("webUrl", MyApplication.BASE_URL+ "/api/prirule");
                    intent.putExtra("title","用户及隐私协议");
                    startActivity(intent);
                break;

            case R.id.textview_code:
                // Only emptiness is checked here; the number's format is left to the server.
                String phone=edittext_phonenumber.getText().toString().trim();
                if(!TextUtils.isEmpty(phone)){
                    getPhoneCodeInfo(phone);
                }else {
                    ToastUtil.showShort(this,"请输入手机号");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void getPhoneCodeInfo(String phone) {
        // The progress dialog is dismissed on both failure and response, the latter in a finally
        // block.
        showProgressDialog();
        URLData urlData = UrlConfigManager.getURLData(this, "getsmscodebyapp");
        RequestParams params = new RequestParams();

        params.addBodyParameter("phone", phone);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(PhoneNumberLoginActivity.this, "网络异常，请稍后尝试");
                dissmissProgressDialog();
            }


            @Override
            public void onResponse(String response) {
                try {
                    // msg,result
                    JSONObject object = new JSONObject(response);
                    String msg = object.getString("msg");
                    if (msg == null)
                        msg = "网络异常，请稍后尝试";
                    // getInt and getString throw JSONException when "result" or "msg" is missing,
                    // which lands in the catch and shows the network toast instead.
                    if (object.getInt("result") == 0) {

                        // The label is disabled only after a successful send, so after an error
                        // the user can tap again at once; MyCount.onFinish enables it again.
                        textview_code.setEnabled(false);
                        Toast.makeText(PhoneNumberLoginActivity.this,msg,Toast.LENGTH_SHORT).show();
                        // The countdown starts only while the label shows one of the two idle
                        // texts, not while it shows a running "Ns" value.
                        if (textview_code.getText().equals("重新发送") || textview_code.getText().equals("获取验证码")) {
                            //点击获取验证码,设置倒计时
                            MyCount mc = new MyCount(60000, 1000);
                            mc.start();
                        }
                    } else {
                        ToastUtil.showShort(PhoneNumberLoginActivity.this,object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(PhoneNumberLoginActivity.this, "网络异常，请稍后尝试");
                } finally {
                    dissmissProgressDialog();
                }
            }
        });
    }

    /**
     * Posts phone, the code as "code", and the device IMEI to "login"; type "2" also adds scanCode
     * as "scancode", while onClick passes "1" with an empty scanCode. Any earlier dialog is
     * dismissed before a new one is shown, so only one stays on screen.
     */
    public void tosumbitData(String phone, String pass, String scanCode, String type) {
        //自定义dialog
        if (myDialog == null){
            myDialog = new NoButtonDialog(this, R.style.MyDialog);
        }else{
            myDialog.dismiss();
            myDialog = new NoButtonDialog(this, R.style.MyDialog);
        }
        myDialog.show();
        URLData urlData = UrlConfigManager.getURLData(this, "login");
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("code", pass);
        params.addBodyParameter("imei", ExampleUtil.getImei(this, ""));
        if ("2".equals(type)) {
            params.addBodyParameter("scancode", scanCode);
        }

        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                Toast.makeText(PhoneNumberLoginActivity.this, "网络异常，请稍后尝试", Toast.LENGTH_SHORT).show();

                if (myDialog != null)
                    myDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {

                try {
                    /**
                     * 解析数据
                     */
                    JSONObject object = new JSONObject(response);
                    // optInt yields 0 when "result" is absent, so a reply without that key takes
                    // the success branch and then depends on "ssid" and "uid" being present.
                    if (object.optInt("result") == 0) {
                        // The getString calls here and below throw JSONException on a missing key;
                        // the catch only prints the trace, so no toast appears and any values
                        // stored before that point stay saved.
                        PreferencesUtils.putString(PhoneNumberLoginActivity.this,"ssid",object.getString("ssid"));
                        PreferencesUtils.putString(PhoneNumberLoginActivity.this,"uid",object.getString("uid"));

                        // HelpInfo.checkAd runs before navigation, while this activity is still
                        // current.
                        HelpInfo.checkAd(PhoneNumberLoginActivity.this);

                        // Both branches store the same login state and open MainActivity. The
                        // needBindCard branch then starts CardLoginActivity, so the card screen
                        // shows on top of MainActivity.
                        if (1 == object.optInt("needBindCard")) {
                            Intent intent = new Intent(PhoneNumberLoginActivity.this, CardLoginActivity.class);
                            PreferencesUtils.putBoolean(PhoneNumberLoginActivity.this, "Logged", true);
                            PreferencesUtils.putString(PhoneNumberLoginActivity.this, "cardno", object.getString("cardno"));
                            PreferencesUtils.putString(PhoneNumberLoginActivity.this, "cardpwd", object.getString("cardpwd"));
                            MainActivity.actionStart(PhoneNumberLoginActivity.this);
                            startActivity(intent);
                            finish();

                        } else {

                            PreferencesUtils.putBoolean(PhoneNumberLoginActivity.this, "Logged", true);
                            PreferencesUtils.putString(PhoneNumberLoginActivity.this, "cardno", object.getString("cardno"));
                            PreferencesUtils.putString(PhoneNumberLoginActivity.this, "cardpwd", object.getString("cardpwd"));
                            //跳转主界面
                            MainActivity.actionStart(PhoneNumberLoginActivity.this);
                            finish();
                        }
                        // This toast is shown after finish(), using this activity as the context,
                        // and the finally block still dismisses myDialog.
                        ToastUtil.showShort(PhoneNumberLoginActivity.this, object.getString("msg"));

                    }else if (object.optInt("result") == 43){
                        // Result 43 does not finish the screen; the dialog lets the user start a
                        // scan whose result resubmits the login with type "2".
                        scanDialog(object.getString("msg"));

                    } else {
                        ToastUtil.showShort(PhoneNumberLoginActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (myDialog != null)
                        myDialog.dismiss();

                }
            }
        });
    }

    /***
     * 检查数据
     **/
    private boolean CheckInfo() {
        // Emptiness is tested on the trimmed text, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(edittext_phonenumber.getText().toString().trim())) {
            ToastUtil.showShort(this, "请输入手机号");
            return false;
        }

        if (TextUtils.isEmpty(edittext_code.getText().toString().trim())) {
            ToastUtil.showShort(this, "请输入手机验证码");
            return false;
        }

        return true;
    }

    //扫码提示
    private void scanDialog(String msg) {

        // Confirming starts the camera-permission flow; cancelling only closes the dialog, and
        // setCancelable(false) makes one of the two buttons the only way out.
        AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setTitle("温馨提示");
        dialog.setMsg(msg);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //扫一扫
                requiresPermission();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Inner (non-static) class so its callbacks can update textview_code directly;
     * getPhoneCodeInfo creates one per successful send, with 60000 ms in 1000 ms steps.
     */
    class MyCount extends CountDownTimer {


        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies to millisUntilFinished before the division, which is fine within a
            // 60000 ms span; for example 59000 shows "59s".
            textview_code.setText((int) millisUntilFinished / 1000 + "s");
        }


        @Override
        public void onFinish() {
            textview_code.setEnabled(true);
            // Setting "重新发送" both re-enables sending and matches the idle-text check in
            // getPhoneCodeInfo, so the next successful send starts a new countdown.
            textview_code.setText("重新发送");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Logger.d("scanCode", "允许了==" + requestCode);
        if (requestCode == RC_CAMERA) {
            // Request code 11002 is matched in onActivityResult to read the scan result.
            startActivityForResult(new Intent(this, CaptureActivity.class),11002);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Logger.d("scanCode", " 拒绝了==" + requestCode);
        // The settings dialog appears only when at least one denied permission can no longer be
        // requested in the normal way; a plain denial just logs.
        if (requestCode == RC_CAMERA && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("需要拍照权限")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消")
                    .build()
                    .show();
        }
    }
    /**
     * Both branches request CAMERA under RC_CAMERA, one with a default dialog and one with custom
     * button texts. When the permission is already held, EasyPermissions reports it straight to
     * onPermissionsGranted, which opens the scanner.
     */
    private void requiresPermission() {
        //定义要申请的权限
        String[] mPerList = {Manifest.permission.CAMERA};

        boolean has_camera = EasyPermissions.hasPermissions(this, mPerList);
        if (has_camera) {
            EasyPermissions.requestPermissions(this, "需要拍照权限", RC_CAMERA, mPerList);
        } else {
            EasyPermissions.requestPermissions(new PermissionRequest
                    .Builder(this, RC_CAMERA, mPerList)
                    .setRationale("需要拍照权限")
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .build());
        }
    }

    private void startPermissionActivity() {
        // Passes the same list that onCreate checked, and REQUEST_CODE routes the result back to
        // onActivityResult.
        PermissionActivity.startActivityForResult(this, REQUEST_CODE, PermissionList.getAllPermissonList());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The prefetch runs whatever resultCode the permission screen returns.
        if (requestCode == REQUEST_CODE) {
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                    Logger.e("VVV", "预取号： code==" + code + "   result==" + result);
                }
            });
        }
        if (requestCode == 11002) {
            // data and its extras are read only when the scanner returns RESULT_OK; a cancelled
            // scan sends nothing.
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                String scanResult = extras.getString("qr_scan_result");
                // This resubmits the current phone and code fields together with the scanned text,
                // as a type "2" login.
                tosumbitData(edittext_phonenumber.getText().toString().trim(), edittext_code.getText().toString().trim(), scanResult,"2");
                Logger.d("scanCode", scanResult);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}

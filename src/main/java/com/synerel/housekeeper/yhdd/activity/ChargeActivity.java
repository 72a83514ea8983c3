package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.MessageEvent;
import com.synerel.housekeeper.yhdd.bean.URLData;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/** Redeems a recharge card (number and password) for points with charge. */
public class ChargeActivity extends BaseActivity {
    private EditText cardnoEt, cardpwdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        setTitleShow("积分充值");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        cardnoEt = findViewById(R.id.et_charge_cardno);
        cardpwdEt = findViewById(R.id.et_charge_cardpwd);
        findViewById(R.id.btn_charge).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_charge:
                String cardno = cardnoEt.getText().toString().trim();
                String cardpwd = cardpwdEt.getText().toString().trim();
                if (TextUtils.isEmpty(cardno)) {
                    ToastUtil.showShort(this, "请输入充值卡号");
                } else if (TextUtils.isEmpty(cardpwd)) {
                    ToastUtil.showShort(this, "请输入充值卡密码");
                } else {
                    charge(cardno, cardpwd);
                }
                break;
        }
    }

    private void charge(String cardno, String cardpwd) {
        URLData urlData = UrlConfigManager.getURLData(this, "charge");
        RequestParams params = new RequestParams();
        params.addBodyParameter("cardno", cardno);
        params.addBodyParameter("cardpwd", cardpwd);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception error, String msg) {
                ToastUtil.showShort(ChargeActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int result = json.optInt("result");
                    if (result == 97) {
                        String no = PreferencesUtils.getString(ChargeActivity.this, "cardno", "");
                        String pwd = PreferencesUtils.getString(ChargeActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(ChargeActivity.this, 2, no, pwd);
                        return;
                    }
                    ToastUtil.showShort(ChargeActivity.this, json.getString("msg"));
                    if (result == 0) {
                        // the profile reloads its point balance
                        EventBus.getDefault().post(new MessageEvent(5));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

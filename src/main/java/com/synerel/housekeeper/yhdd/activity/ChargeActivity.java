/*
 * Trims both fields and refuses an empty one with a toast. Otherwise it posts them as cardno and
 * cardpwd under the "charge" key through HelpInfo.post. The success callback toasts the reply's
 * msg, posts MessageEvent(5) on the default EventBus, and closes the screen. No progress dialog is
 * shown while the request runs.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.MessageEvent;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;

import org.greenrobot.eventbus.EventBus;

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
        // super runs first; it acts only on the title's left area, so btn_charge falls through to
        // the switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_charge:
                String cardno = cardnoEt.getText().toString().trim();
                String cardpwd = cardpwdEt.getText().toString().trim();
                // Card number is checked before password, so only the first missing field gets a
                // toast.
                if (TextUtils.isEmpty(cardno)) {
                    ToastUtil.showShort(this, "请输入充值卡号");
                } else if (TextUtils.isEmpty(cardpwd)) {
                    ToastUtil.showShort(this, "请输入充值卡密码");
                } else {
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("cardno", cardno);
                    params.addBodyParameter("cardpwd", cardpwd);
                    HelpInfo.post(this, "charge", params, json -> {
                        ToastUtil.showShort(this, json.getString("msg"));
                        // the profile reloads its point balance
                        EventBus.getDefault().post(new MessageEvent(5));
                        // Closing here means a second tap cannot redeem the same card from this
                        // screen after a success.
                        finish();
                    });
                }
                break;
        }
    }
}

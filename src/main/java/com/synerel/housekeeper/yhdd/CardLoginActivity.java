/*
 * Checks that the card number and password are both non-empty after trimming, then posts them as
 * cardno and cardpwd to the URL configured under "bindcard". The progress dialog stays up until
 * either callback arrives. The reply's msg is toasted whatever the result. Only result 0 stores
 * the pair in preferences under "cardno" and "cardpwd" and closes the screen.
 */
package com.synerel.housekeeper.yhdd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Binds a card (number and password) to the logged-in account; the stored card serves re-logins. */
public class CardLoginActivity extends BaseActivity {
    private EditText cardNoEt, cardPwdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_login);
        setTitleShow(getString(R.string.card_title));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        cardNoEt = findViewById(R.id.et_cardno);
        cardPwdEt = findViewById(R.id.et_cardpwd);
        findViewById(R.id.btn_bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Other ids, such as the title's left area, go to the base handler, which finishes the
        // screen.
        if (v.getId() != R.id.btn_bind) {
            super.onClick(v);
            return;
        }
        // Trimmed, so input made only of spaces counts as empty and is refused.
        final String cardNo = cardNoEt.getText().toString().trim();
        final String cardPwd = cardPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtil.showShort(this, "请输入卡号");
        } else if (TextUtils.isEmpty(cardPwd)) {
            ToastUtil.showShort(this, "请输入卡密码");
        } else {
            bindCard(cardNo, cardPwd);
        }
    }

    /**
     * Final so the anonymous callback can store both values after a successful reply.
     */
    private void bindCard(final String cardNo, final String cardPwd) {
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("cardno", cardNo);
        params.addBodyParameter("cardpwd", cardPwd);
        HttpUtilNew.send(this, UrlConfigManager.getURLData(this, "bindcard"), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                dissmissProgressDialog();
                ToastUtil.showShort(CardLoginActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a bad reply cannot leave the dialog up.
                dissmissProgressDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws when msg is missing; the catch then shows the network
                    // toast, and nothing is stored.
                    ToastUtil.showShort(CardLoginActivity.this, object.getString("msg"));
                    // optInt yields 0 when result is absent or not a number, so such a reply takes
                    // this branch too.
                    if (object.optInt("result") == 0) {
                        PreferencesUtils.putString(CardLoginActivity.this, "cardno", cardNo);
                        PreferencesUtils.putString(CardLoginActivity.this, "cardpwd", cardPwd);
                        finish();
                    }
                } catch (JSONException e) {
                    ToastUtil.showShort(CardLoginActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }
}

/*
 * Shows the withdrawable balance and rule text passed in the intent, and checks the typed amount
 * against that balance. If the amount fits, it is posted under the key that key() returns. onClick
 * stops with a toast on an empty, unparsable, zero or negative amount, or on one above the
 * balance. On success, withdrawn shows the server's msg, posts a MessageEvent with code 5 on the
 * default EventBus and closes the screen. key, showGold and withdrawn are protected, so a subclass
 * can post elsewhere or react differently.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.MessageEvent;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/** Withdraws an amount of the "gold" extra's balance with withdraw; the "tips" extra explains the rules. */
public class WithdrawalActivity extends BaseActivity {
    protected EditText moneyEt;
    /**
     * Balance as text from the "gold" extra; null or empty counts as 0.
     */
    protected String gold;
    private String tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        setTitleShow("提现");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        tips = getIntent().getStringExtra("tips");
        gold = getIntent().getStringExtra("gold");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.tv_withdraw_tips)).setText(tips);
        showGold();
        moneyEt = findViewById(R.id.et_withdraw_money);
        findViewById(R.id.btn_withdraw).setOnClickListener(this);
    }

    /**
     * A null balance is displayed as 0.
     */
    protected void showGold() {
        ((TextView) findViewById(R.id.tv_withdraw_gold)).setText("可提现余额：" + (gold == null ? "0" : gold) + "元");
    }

    /** The key that takes the withdrawal. */
    protected String key() {
        return "withdraw";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_withdraw:
                String money = moneyEt.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.showShort(this, "请输入提现金额");
                    return;
                }
                double amount, balance;
                try {
                    // Both the amount and the balance must parse, and either failing gives the
                    // same wrong-amount toast. For example, 12.5 against a balance of 10 is
                    // rejected as too large, while 10 passes.
                    amount = Double.parseDouble(money);
                    balance = TextUtils.isEmpty(gold) ? 0 : Double.parseDouble(gold);
                } catch (NumberFormatException e) {
                    ToastUtil.showShort(this, "请输入正确的金额");
                    return;
                }
                if (amount <= 0) {
                    ToastUtil.showShort(this, "请输入正确的金额");
                } else if (amount > balance) {
                    ToastUtil.showShort(this, "提现金额不能超过可提现余额");
                } else {
                    RequestParams params = new RequestParams();
                    // Sends the trimmed text as typed, not the parsed number, so "10.50" stays
                    // "10.50".
                    params.addBodyParameter("money", money);
                    // withdrawn is handed to HelpInfo.post as the reply callback.
                    HelpInfo.post(this, key(), params, this::withdrawn);
                }
                break;
        }
    }

    /** The withdrawal went through. */
    protected void withdrawn(JSONObject reply) throws JSONException {
        // getString throws JSONException when msg is absent. withdrawn declares it, and the event
        // and finish are then skipped.
        ToastUtil.showShort(this, reply.getString("msg"));
        EventBus.getDefault().post(new MessageEvent(5));
        finish();
    }
}

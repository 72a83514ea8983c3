package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;

import com.synerel.housekeeper.yhdd.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** Withdraws an amount of the agent balance (the "gold" extra) with agentwithdraw; the withdrawal form. */
public class AgentWithdrawalActivity extends WithdrawalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleShow("代理提现");
    }

    @Override
    protected String key() {
        return "agentwithdraw";
    }

    @Override
    protected void withdrawn(JSONObject reply) throws JSONException {
        ToastUtil.showShort(this, reply.getString("msg"));
        // the form stays for another withdrawal, on the balance left
        gold = reply.getString("gold");
        showGold();
        moneyEt.setText("");
    }
}

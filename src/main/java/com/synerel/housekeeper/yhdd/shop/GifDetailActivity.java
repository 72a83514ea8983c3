/*
 * Shows one coupon and lets the user exchange points for it. The id from the "id" extra is sent
 * both by the giftinfo request in loadData and by the exchange request on the button. Both replies
 * go through one callback: it fills the page when a gift object is present and otherwise toasts
 * msg. The points line is rewritten after every reply.
 */
package com.synerel.housekeeper.yhdd.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;

import org.json.JSONObject;

/**
 * A shop's coupon of the "id" extra, exchanged for points.
 */
public class GifDetailActivity extends BaseActivity {
    private TextView nameTv;
    private TextView shopTv;
    private TextView timeTv;
    private TextView pointTv;
    private String id;
    /**
     * Points the coupon costs, kept from the last reply that had a gift object, so a reply without
     * one still shows it.
     */
    private int cost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_detail);
        setTitleShow("兑换详情");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        nameTv = findViewById(R.id.tv_gift_name);
        shopTv = findViewById(R.id.tv_gift_shop);
        timeTv = findViewById(R.id.tv_gift_time);
        pointTv = findViewById(R.id.tv_gift_point);
        findViewById(R.id.btn_exchange).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        send("giftinfo");
    }

    /** giftinfo fills the page; exchange shows its answer and the points left. */
    private void send(String key) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        HelpInfo.post(this, key, params, json -> {
            JSONObject gift = json.optJSONObject("gift");
            if (gift != null) {
                nameTv.setText(gift.optString("coupon_name"));
                shopTv.setText(gift.optString("shopname") + "  " + gift.optString("typename"));
                timeTv.setText("有效期至：" + gift.optString("etime"));
                // optInt yields 0 when point is missing or not a number.
                cost = gift.optInt("point");
            } else {
                ToastUtil.showShort(this, json.optString("msg"));
            }
            // Runs for either request. A reply without point shows my points as 0, since optInt
            // defaults to 0. Example: cost 300 and point 1200 show 所需积分：300    我的积分：1200.
            pointTv.setText("所需积分：" + cost + "    我的积分：" + json.optInt("point"));
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_exchange:
                send("exchange");
                break;
        }
    }
}

package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.adapter.GoodsDetailAdapter;
import com.synerel.housekeeper.yhdd.bean.URLData;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The goods of the "goodsid" extra: its pictures, name, price and description.
 */
public class CommodityDetailsActivity extends BaseActivity {
    private RollPagerView picsVp;
    private TextView nameTv;
    private TextView priceTv;
    private TextView desTv;
    private String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_details);
        setTitleShow("商品详情");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        goodsId = getIntent().getStringExtra("goodsid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        picsVp = findViewById(R.id.rpv_goods);
        nameTv = findViewById(R.id.tv_goods_name);
        priceTv = findViewById(R.id.tv_goods_price);
        desTv = findViewById(R.id.tv_goods_des);
    }

    @Override
    protected void loadData() {
        URLData urlData = UrlConfigManager.getURLData(this, "goodsinfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsid", goodsId);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception error, String msg) {
                ToastUtil.showShort(CommodityDetailsActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int result = json.optInt("result");
                    if (result == 0) {
                        setData(json);
                    } else if (result == 97) {
                        String cardno = PreferencesUtils.getString(CommodityDetailsActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(CommodityDetailsActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(CommodityDetailsActivity.this, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(CommodityDetailsActivity.this, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData(JSONObject json) {
        JSONArray pics = json.optJSONArray("pics");
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; pics != null && i < pics.length(); i++) {
            map.put("" + i, pics.optString(i));
        }
        GoodsDetailAdapter adapter = new GoodsDetailAdapter(picsVp);
        // the adapter counts its map, so it gets the data before the pager asks
        adapter.setData(map, this);
        picsVp.setAdapter(adapter);
        nameTv.setText(json.optString("name"));
        priceTv.setText("￥" + json.optString("price"));
        desTv.setText(json.optString("des"));
    }
}

/*
 * Reads the goods id in initVariables and finds the views in initViews. loadData posts the id
 * under the "goodsinfo" key. setData then builds the picture pager from the reply's pics array and
 * fills the name, price and description from its other fields.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.adapter.GoodsDetailAdapter;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;

import org.json.JSONArray;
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
        RequestParams params = new RequestParams();
        // A missing extra leaves goodsId null, and that null is what gets posted.
        params.addBodyParameter("goodsid", goodsId);
        HelpInfo.post(this, "goodsinfo", params, this::setData);
    }

    private void setData(JSONObject json) {
        JSONArray pics = json.optJSONArray("pics");
        HashMap<String, String> map = new HashMap<>();
        // Checks for null, so a reply without pics gives an empty map. Three pictures give the
        // keys "0", "1" and "2".
        for (int i = 0; pics != null && i < pics.length(); i++) {
            map.put("" + i, pics.optString(i));
        }
        // A new adapter is built on each reply, bound to this pager.
        GoodsDetailAdapter adapter = new GoodsDetailAdapter(picsVp);
        // the adapter counts its map, so it gets the data before the pager asks
        adapter.setData(map, this);
        picsVp.setAdapter(adapter);
        nameTv.setText(json.optString("name"));
        // optString gives "" for a missing price, so the text is just the currency sign.
        priceTv.setText("￥" + json.optString("price"));
        desTv.setText(json.optString("des"));
    }
}

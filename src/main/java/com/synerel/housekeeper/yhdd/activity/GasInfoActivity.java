/*
 * Reads the station id and oil type in initVariables and sets up a four-column grid of oils in
 * initViews. loadData posts gasId to the "gasinfo" URL and parses the reply with Gson into
 * GasGunEntity. Only the first station in the list is shown; each of its oils is marked checked
 * when its oilNo equals oilType. Taps then rewrite the flags on the adapter's own list so only the
 * tapped oil is checked. Result 97 goes to HelpInfo.relogin; any other failure is toasted.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.adapter.GasInfoTypeRvAdapter;
import com.synerel.housekeeper.yhdd.bean.GasGunEntity;
import com.synerel.housekeeper.yhdd.bean.URLData;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;

import java.util.List;

/**
 * A station ("gasId"): name, address and its oils; the oil of the "oilType" extra starts checked
 * and a tap moves the check.
 */
public class GasInfoActivity extends BaseActivity {
    private TextView nameTv, addressTv;
    private GasInfoTypeRvAdapter typeAdapter;
    private String gasId, oilType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_info);
        setTitleShow("油站详情");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        gasId = getIntent().getStringExtra("gasId");
        oilType = getIntent().getStringExtra("oilType");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        nameTv = findViewById(R.id.gas_name_tv);
        addressTv = findViewById(R.id.gas_address_tv);
        RecyclerView typeRv = findViewById(R.id.gas_type_rv);
        typeRv.setLayoutManager(new GridLayoutManager(this, 4));
        // Starts with no data; setNewData fills it once the reply arrives.
        typeAdapter = new GasInfoTypeRvAdapter(this, R.layout.oil_type_item, null);
        typeRv.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<GasGunEntity.ListBean.OilListBean> oils = typeAdapter.getData();
            // Leaves exactly one item true. Tapping position 2 of five oils, for example, clears
            // the other four.
            for (int i = 0; i < oils.size(); i++) {
                oils.get(i).setCheck(i == position);
            }
            // The whole list is refreshed because both the old and the new checked item change.
            typeAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void loadData() {
        URLData urlData = UrlConfigManager.getURLData(this, "gasinfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("gasId", gasId);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                // Only a toast; the screen keeps its empty name, address and grid.
                ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String content) {
                GasGunEntity entity = new Gson().fromJson(content, GasGunEntity.class);
                // Gson gives null for an empty body, which this branch reports as a network error.
                if (entity == null) {
                    ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
                } else if (entity.getResult() == 0 && entity.getList() != null && !entity.getList().isEmpty()) {
                    GasGunEntity.ListBean gas = entity.getList().get(0);
                    nameTv.setText(gas.getGasName());
                    addressTv.setText(gas.getGasAddress());
                    for (GasGunEntity.ListBean.OilListBean oil : gas.getOilList()) {
                        // oilType sits on the right of equals, so with no oilType extra every oil
                        // starts unchecked.
                        oil.setCheck(oil.getOilNo().equals(oilType));
                    }
                    typeAdapter.setNewData(gas.getOilList());
                } else if (entity.getResult() == 97) {
                    HelpInfo.relogin(GasInfoActivity.this);
                } else {
                    ToastUtil.showShort(GasInfoActivity.this, entity.getMsg());
                }
            }
        });
    }
}

package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.adapter.AssignRecordAdapter;
import com.synerel.housekeeper.yhdd.bean.AssignRecordEntity;
import com.synerel.housekeeper.yhdd.bean.URLData;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

/** The card batches handed out (assignrecord), in sections by month. */
public class ShippingListActivity extends BaseActivity {
    private RecyclerView listRv;
    private SwipeRefreshLayout refreshLayout;
    private AssignRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_list);
        setTitleShow("货单审核");
    }

    @Override
    protected void initViews(Bundle inState) {
        super.initViews(inState);
        listRv = findViewById(R.id.list_rv);
        refreshLayout = findViewById(R.id.refreshlayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        listRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AssignRecordAdapter(R.layout.assign_record_item, R.layout.assign_record_header,
                new ArrayList<AssignRecordEntity.ListBeanX>());
        View emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        ((ImageView) emptyview.findViewById(R.id.image_nodata)).setImageResource(R.mipmap.invest_record_non);
        ((TextView) emptyview.findViewById(R.id.text_nodata)).setText("暂无记录");
        emptyview.findViewById(R.id.button_nodata).setVisibility(View.GONE);
        adapter.setEmptyView(emptyview);
        listRv.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        URLData urlData = UrlConfigManager.getURLData(this, "assignrecord");
        HttpUtilNew.send(this, urlData, new RequestParams(), new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(ShippingListActivity.this, "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String s) {
                AssignRecordEntity entity = new Gson().fromJson(s, AssignRecordEntity.class);
                if (entity == null) {
                    ToastUtil.showShort(ShippingListActivity.this, "网络异常，请稍后尝试");
                } else if (entity.getResult() == 0) {
                    setData(entity.getList());
                } else if (entity.getResult() == 97) {
                    String admin = PreferencesUtils.getString(ShippingListActivity.this, "cardno", "");
                    String pwd = PreferencesUtils.getString(ShippingListActivity.this, "cardpwd", "");
                    HelpInfo.tosumbitData(ShippingListActivity.this, 2, admin, pwd);
                } else {
                    ToastUtil.showShort(ShippingListActivity.this, entity.getMsg());
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /** Each month becomes a header row followed by its batches. */
    private void setData(List<AssignRecordEntity.ListBeanX> months) {
        List<AssignRecordEntity.ListBeanX> rows = new ArrayList<>();
        if (months != null) {
            for (AssignRecordEntity.ListBeanX month : months) {
                rows.add(new AssignRecordEntity.ListBeanX(true, month.getMonth()));
                if (month.getList() != null) {
                    for (AssignRecordEntity.ListBeanX.ListBean item : month.getList()) {
                        rows.add(new AssignRecordEntity.ListBeanX(item));
                    }
                }
            }
        }
        adapter.setNewData(rows);
    }
}

package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.adapter.VipListAdapter;
import com.synerel.housekeeper.yhdd.bean.VipListEntity;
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

/** The member cards of the logged-in agent (viplist), a page at a time. */
public class VipManagerActivity extends BaseActivity {
    private RecyclerView listRv;
    private SwipeRefreshLayout refreshLayout;
    private VipListAdapter adapter;
    private int pageNum = 1;
    private int pageSize = 20;
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_list);
        setTitleShow("会员管理");
    }

    @Override
    protected void initViews(Bundle inState) {
        super.initViews(inState);
        listRv = findViewById(R.id.list_rv);
        refreshLayout = findViewById(R.id.refreshlayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        listRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VipListAdapter(this, new ArrayList<VipListEntity.DataBean.ListBean>());
        View emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        ((ImageView) emptyview.findViewById(R.id.image_nodata)).setImageResource(R.mipmap.vip_list_non);
        ((TextView) emptyview.findViewById(R.id.text_nodata)).setText("暂无会员");
        emptyview.findViewById(R.id.button_nodata).setVisibility(View.GONE);
        adapter.setEmptyView(emptyview);
        listRv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
                loadData();
            }
        }, listRv);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNum = 1;
                adapter.setEnableLoadMore(false);
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        URLData urlData = UrlConfigManager.getURLData(this, "viplist");
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", pageNum + "");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(VipManagerActivity.this, "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
            }

            @Override
            public void onResponse(String s) {
                VipListEntity entity = new Gson().fromJson(s, VipListEntity.class);
                if (entity == null) {
                    ToastUtil.showShort(VipManagerActivity.this, "网络异常，请稍后尝试");
                } else if (entity.getResult() == 0) {
                    setData(entity.getData() == null ? null : entity.getData().getList());
                } else if (entity.getResult() == 97) {
                    String admin = PreferencesUtils.getString(VipManagerActivity.this, "cardno", "");
                    String pwd = PreferencesUtils.getString(VipManagerActivity.this, "cardpwd", "");
                    HelpInfo.tosumbitData(VipManagerActivity.this, 2, admin, pwd);
                } else {
                    ToastUtil.showShort(VipManagerActivity.this, entity.getMsg());
                }
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
            }
        });
    }

    private void setData(List<VipListEntity.DataBean.ListBean> list) {
        pageNum++;
        int size = list == null ? 0 : list.size();
        if (isRefresh) {
            adapter.setNewData(list);
        } else if (size > 0) {
            adapter.addData(list);
        }
        if (size < pageSize)
            adapter.loadMoreEnd(isRefresh);
        else
            adapter.loadMoreComplete();
    }
}

/*
 * Shows the agent's account earnings: a summary header with totals and counts sits above a paged
 * list of income records from the "getagentaccount" endpoint. initViews inflates the header, wires
 * the clicks and calls initData, which builds the adapter and sets up the pull-to-refresh and
 * load-more listeners. Each listener sets isRefresh and calls loadData, which posts the current
 * pageNum. A successful reply goes to setData, which fills the header, replaces or appends rows
 * and advances pageNum. The callback then stops the spinner and re-enables load-more, whatever the
 * outcome.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.adapter.InvestRecordAdapter;
import com.synerel.housekeeper.yhdd.bean.InvestRecordEntity;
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

/**
 * 收益明细
 */
public class InvestRecordActivity extends BaseActivity {

    /**
     * Last parsed reply, overwritten on every response, so it can hold a failed result or be null;
     * the withdraw click reads totalmoney from it.
     */
    private InvestRecordEntity entity;

    /**
     * Header view kept as a field because its child views are filled later by setData.
     */
    private View head;

    private TextView withdrawBtn;
    private TextView moneyTxt, todayInvestTxt, monthInvestTxt;
    private LinearLayout recomendBtn, vipBtn;
    private TextView recomendNumsTxt, vipNumsTxt;

    private RecyclerView investRv;
    private List<InvestRecordEntity.DataBean.ListBean> infos;
    private InvestRecordAdapter adapter;

    private SwipeRefreshLayout refreshLayout;
    private View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;

    /**
     * Next page to request: reset to 1 by pull-to-refresh and advanced by setData. After page 1
     * loads it is 2, so the next load-more asks for page 2.
     */
    private int pageNum = 1;
    /**
     * Page-end threshold: a reply with fewer rows than this is treated as the last page.
     */
    private int pageSize = 20;
    /**
     * true when the pending request came from pull-to-refresh (rows replace the list), false when
     * it came from load-more (rows are appended).
     */
    private boolean isRefresh = true;
    /**
     * Limits the full-screen loading view to the first request; the first reply or failure clears
     * it.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_record);
        setTitleShow("收益明细");
        setRightBtnShow("货单审核");
        ll_head.setBackgroundColor(getResources().getColor(R.color.gray_2));
    }

    @Override
    protected void initViews(Bundle inState) {
        super.initViews(inState);
        // Inflated with no parent because it is handed to the adapter as a list header rather than
        // placed in the activity layout.
        head = LayoutInflater.from(this).inflate(R.layout.invest_record_head, null);
        withdrawBtn = head.findViewById(R.id.withdraw_btn);
        moneyTxt = head.findViewById(R.id.money_txt);
        todayInvestTxt = head.findViewById(R.id.today_invest_txt);
        monthInvestTxt = head.findViewById(R.id.month_invest_txt);
        recomendBtn = head.findViewById(R.id.recomend_btn);
        recomendNumsTxt = head.findViewById(R.id.recomend_nums_txt);
        vipBtn = head.findViewById(R.id.vip_btn);
        vipNumsTxt = head.findViewById(R.id.vip_nums_txt);
        investRv = findViewById(R.id.invest_rv);
        refreshLayout = findViewById(R.id.refreshlayout);
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        image_nodata = emptyview.findViewById(R.id.image_nodata);
        text_nodata = emptyview.findViewById(R.id.text_nodata);
        button_nodata = emptyview.findViewById(R.id.button_nodata);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        // Sets up the shared empty-list layout for this screen with its own image and text, and
        // hides its button.
        image_nodata.setImageResource(R.mipmap.invest_record_non);
        text_nodata.setText("暂无记录");
        button_nodata.setVisibility(View.GONE);
        vipBtn.setOnClickListener(this);
        recomendBtn.setOnClickListener(this);
        withdrawBtn.setOnClickListener(this);
        // All four click sources are routed to this activity's onClick.
        head_btn_right.setOnClickListener(this);
        initData();
    }

    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        investRv.setLayoutManager(manager);
        infos = new ArrayList<>();
        adapter = new InvestRecordAdapter(this, infos);
        // The header scrolls with the records and stays in the list even when there are no rows.
        adapter.addHeaderView(head);
        investRv.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNum is left unchanged here, because setData has already moved it past the
                // last loaded page.
                isRefresh = false;
                loadData();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Restarts from page 1 and turns load-more off, so a load-more request cannot run
                // alongside the refresh; the response callback turns it back on.
                pageNum = 1;
                refreshLayout.setRefreshing(true);
                adapter.setEnableLoadMore(false);
                loadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_btn_right:
                startActivity(new Intent(this, ShippingListActivity.class));
                break;
            case R.id.withdraw_btn:
                // account data may not be loaded yet
                if (entity == null || entity.getData() == null)
                    break;
                Intent intent = new Intent(this, AgentWithdrawalActivity.class);
                // Passes the loaded total balance to the withdrawal screen as the "gold" extra.
                intent.putExtra("gold", entity.getData().getTotalmoney());
                startActivity(intent);
                break;
            case R.id.recomend_btn:
                startActivity(new Intent(this, AgentListActivity.class));
                break;
            case R.id.vip_btn:
                startActivity(new Intent(this, VipManagerActivity.class));
                break;
        }
    }

    @Override
    protected void loadData() {
        // Only the first request shows the loading view; later refreshes rely on the swipe spinner
        // and the load-more footer.
        if (isFirstLoad)
            showLoadingView(true);
        URLData urlData = UrlConfigManager.getURLData(this, "getagentaccount");
        RequestParams params = new RequestParams();
        // The page number is sent as a string form-body parameter.
        params.addBodyParameter("page", pageNum + "");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(InvestRecordActivity.this, "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
                // Marks the load-more attempt as failed so the user can retry, then re-enables
                // load-more, which a refresh had turned off.
                adapter.loadMoreFail();
                adapter.setEnableLoadMore(true);
                isFirstLoad = false;
                showLoadingView(false);
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, which the null checks below handle.
                entity = gson.fromJson(response, InvestRecordEntity.class);
                if (entity != null) {
                    // Result 0 is the only case that updates the screen.
                    if (entity.getResult() == 0)
                        setData(entity);
                    else if (entity.getResult() == 97) {
                        // For result 97, the stored card number and password (empty string if
                        // absent) are handed with 2 to HelpInfo.tosumbitData.
                        String cardNo = PreferencesUtils.getString(InvestRecordActivity.this, "cardno", "");
                        String cardPwd = PreferencesUtils.getString(InvestRecordActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(InvestRecordActivity.this, 2, cardNo, cardPwd);
                    }
                } else
                    ToastUtil.showShort(InvestRecordActivity.this, "网络异常，请稍后尝试");

                // Runs for every reply, parsed or not, so the spinner and load-more never stay
                // stuck; a page that brought no data can be asked for again.
                refreshLayout.setRefreshing(false);
                // Successful replies already set the end or complete state in setData, so only
                // unparsed or non-zero replies are marked as failed here.
                if (entity == null || entity.getResult() != 0)
                    adapter.loadMoreFail();
                adapter.setEnableLoadMore(true);
                isFirstLoad = false;
                showLoadingView(false);
            }
        });
    }

    private void setData(InvestRecordEntity entity) {
        // Advanced before the data check, so a successful reply with null data still moves on to
        // the next page.
        pageNum++;
        if (entity.getData() != null) {
            moneyTxt.setText("¥" + entity.getData().getTotalmoney());
            todayInvestTxt.setText("¥" + entity.getData().getTodaymoney());
            monthInvestTxt.setText("¥" + entity.getData().getMonthmoney());
            recomendNumsTxt.setText(entity.getData().getAgentnum());
            vipNumsTxt.setText(entity.getData().getMembernum());
            // A missing list counts as 0 rows, which ends paging below.
            int size = entity.getData().getList() == null ? 0 : entity.getData().getList().size();
            if (entity.getData().getList() != null) {
                // A refresh replaces the whole list, even with an empty one; load-more appends
                // only when rows arrived.
                if (isRefresh) {
                    adapter.setNewData(entity.getData().getList());
                } else {
                    if (size > 0)
                        adapter.addData(entity.getData().getList());
                }
            }
            // With 12 rows, 12 < 20, so loadMoreEnd is called with isRefresh; with 20 rows,
            // loadMoreComplete lets another page be requested. If data is null, neither runs.
            if (size < pageSize)
                adapter.loadMoreEnd(isRefresh);
            else
                adapter.loadMoreComplete();
        }
    }
}

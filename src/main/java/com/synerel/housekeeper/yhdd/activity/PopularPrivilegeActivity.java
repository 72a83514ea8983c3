/*
 * Shows the offers for the "tag" extra in a two-column grid, filled page by page from the
 * privilegelist request. initVariables reads the tag. initViews wires the swipe refresh, the
 * adapter's load-more footer and item taps. loadData posts the tag and page and fills the adapter.
 * pageNum is the state these share: the refresh listener resets it to 1, the load-more listener
 * advances it before the request, and pageFailed steps it back when a later page fails. A tapped
 * offer opens either the goods detail screen or a web page that carries the stored session.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.adapter.HomeMoviceRvAdapter;
import com.synerel.housekeeper.yhdd.bean.PrivilegeNewEntity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * All the offers of the "tag" extra ("0": every section), in pages; a tap opens them as the home does.
 */
public class PopularPrivilegeActivity extends BaseActivity {
    /**
     * Rows in a full page. A reply with fewer rows than this is treated as the last page, so the
     * footer stops asking for more.
     */
    private static final int PAGE_SIZE = 10;
    private SwipeRefreshLayout refreshLayout;
    private HomeMoviceRvAdapter adapter;
    private String tag;
    /**
     * Page to request next, starting at 1. The first page replaces the grid's rows; later pages
     * are appended.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_privilege);
        setTitleShow("热门优惠");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        tag = getIntent().getStringExtra("tag");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        refreshLayout = findViewById(R.id.srl_privilege);
        RecyclerView recyclerView = findViewById(R.id.rv_privilege);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Starts empty; rows arrive only through loadData's reply.
        adapter = new HomeMoviceRvAdapter(this, new ArrayList<PrivilegeNewEntity.ListBeanXX.DataBean.ListBean>());
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh restarts at the first page, whose reply replaces the rows in
                // onResponse.
                pageNum = 1;
                loadData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request so loadData sends the new page. If that page fails,
                // pageFailed undoes the step: for example, from 3 back to 2, so the footer's retry
                // increments to 3 again.
                pageNum++;
                loadData();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // adapter.getData() is the list the grid shows, so position indexes the tapped
                // offer.
                open(adapter.getData().get(position));
            }
        });
    }

    /** Where the home's goods go: tag "1" the goods page, otherwise its web page with the session. */
    private void open(PrivilegeNewEntity.ListBeanXX.DataBean.ListBean bean) {
        Intent intent;
        // The literal comes first, so a null tag takes the web branch instead of throwing.
        if ("1".equals(bean.getTag())) {
            intent = new Intent(this, CommodityDetailsActivity.class);
            intent.putExtra("goodsid", bean.getGoodsid());
        } else {
            String appurl = bean.getAppurl();
            String ssid = PreferencesUtils.getString(this, "ssid");
            intent = new Intent(this, HtmlActivity_RightShow1.class);
            // The session id is added as a query parameter, joined with & when the URL already has
            // a query. For example, a/b?x=1 becomes a/b?x=1&ssid=<id>, and a/b becomes
            // a/b?ssid=<id>.
            intent.putExtra("webUrl", appurl + (appurl.contains("?") ? "&ssid=" : "?ssid=") + ssid);
            intent.putExtra("title", "");
            intent.putExtra("referer", "http://open.partner.example");
        }
        startActivity(intent);
    }

    /** A failed later page is asked for again when the footer is tapped. */
    private void pageFailed() {
        // Only a later page is rolled back. A failed first page leaves pageNum at 1 and the grid
        // as it was.
        if (pageNum > 1) {
            pageNum--;
            adapter.loadMoreFail();
        }
    }

    @Override
    protected void loadData() {
        URLData urlData = UrlConfigManager.getURLData(this, "privilegelist");
        RequestParams params = new RequestParams();
        params.addBodyParameter("tag", tag);
        // The page number is sent as text, for example "2".
        params.addBodyParameter("page", "" + pageNum);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception error, String msg) {
                // Stops the refresh spinner on failure, the same as on a reply.
                refreshLayout.setRefreshing(false);
                pageFailed();
                ToastUtil.showShort(PopularPrivilegeActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                // The spinner stops before parsing, so it stops even when the reply cannot be
                // read.
                refreshLayout.setRefreshing(false);
                try {
                    JSONObject json = new JSONObject(response);
                    int result = json.optInt("result");
                    JSONArray array = json.optJSONArray("list");
                    // Only result 0 with a list array changes the rows. A result of 0 without the
                    // array leaves rows and footer untouched.
                    if (result == 0 && array != null) {
                        // The array is turned back into text and parsed by Gson into the same bean
                        // type the home page uses.
                        List<PrivilegeNewEntity.ListBeanXX.DataBean.ListBean> list = new Gson().fromJson(array.toString(),
                                new TypeToken<List<PrivilegeNewEntity.ListBeanXX.DataBean.ListBean>>() {}.getType());
                        // The first page replaces the rows, so a refresh drops the old ones; later
                        // pages append.
                        if (pageNum == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // A short page, for example 7 rows against 10, ends loading more.
                        // loadMoreEnd(false) keeps the end footer visible.
                        if (list.size() < PAGE_SIZE) {
                            adapter.loadMoreEnd(false);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else if (result == 97) {
                        pageFailed();
                        HelpInfo.relogin(PopularPrivilegeActivity.this);
                    } else if (result != 0) {
                        pageFailed();
                        ToastUtil.showShort(PopularPrivilegeActivity.this, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is only logged; the spinner was already stopped
                    // above.
                    e.printStackTrace();
                }
            }
        });
    }
}

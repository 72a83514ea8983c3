/*
 * Holds one list of maps that the adapter shows and setData fills, plus the paging state. The base
 * setup calls loadData first. Pull-to-refresh calls it again from page 1, and scrolling to the
 * last row calls it for the next page. Both callbacks clear the refresh spinner and the loading
 * flag whatever the outcome. Result 97 goes to HelpInfo.relogin.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.adapter.AccountDetailsAdapter;
import com.synerel.housekeeper.yhdd.bean.URLData;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The points the user earned (pointrecord), a page at a time; scrolling to the end asks for the next. */
public class PointRecordActivity extends BaseActivity {
    private ListView pointLv;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The adapter holds this same instance, so it must be changed in place and never replaced.
     */
    private List<HashMap<String, String>> infos = new ArrayList<>();
    private AccountDetailsAdapter adapter;
    /**
     * The next page to request; it advances only after a result 0 reply.
     */
    private int pageNum = 1;
    /**
     * Used only to tell the last page from a full one; the request does not carry it.
     */
    private int pageSize = 20;
    /**
     * True for the first load, so that load fills the list rather than appending.
     */
    private boolean isRefresh = true;
    private boolean loading, loadEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_record);
        setTitleShow("积分记录");
    }

    @Override
    protected void initViews(Bundle inState) {
        super.initViews(inState);
        pointLv = findViewById(R.id.point_lv);
        refreshLayout = findViewById(R.id.refreshlayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        adapter = new AccountDetailsAdapter(this, infos);
        pointLv.setAdapter(adapter);
        pointLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // total > 0 keeps an empty list from firing. first + visible >= total means the
                // last row is on screen: first 15 plus 5 visible reaches total 20. loading stops
                // the burst of onScroll calls from sending duplicate requests.
                if (!loading && !loadEnd && total > 0 && first + visible >= total) {
                    // Next reply appends to the list.
                    isRefresh = false;
                    loadData();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Restarts from the first page; setData then clears the old rows.
                pageNum = 1;
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        // Set before sending; only the two callbacks clear it.
        loading = true;
        URLData urlData = UrlConfigManager.getURLData(this, "pointrecord");
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", pageNum + "");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(PointRecordActivity.this, "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int result = json.optInt("result");
                    if (result == 0) {
                        setData(json.optJSONArray("list"));
                    } else if (result == 97) {
                        // pageNum and the list stay as they were, so the same page is asked for
                        // again on the next attempt.
                        HelpInfo.relogin(PointRecordActivity.this);
                    } else {
                        ToastUtil.showShort(PointRecordActivity.this, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtil.showShort(PointRecordActivity.this, "网络异常，请稍后尝试");
                }
                refreshLayout.setRefreshing(false);
                loading = false;
            }
        });
    }

    private void setData(JSONArray list) {
        pageNum++;
        // On a refresh the list is cleared only once a good reply has come, so a failed refresh
        // keeps the old rows.
        if (isRefresh)
            infos.clear();
        // A missing list counts as zero rows. A full page of 20 keeps loading open; 7 rows, or
        // none, mark the end.
        int size = list == null ? 0 : list.length();
        for (int i = 0; i < size; i++) {
            JSONObject item = list.optJSONObject(i);
            HashMap<String, String> map = new HashMap<>();
            // Each row keeps these three fields, with "" for any that are missing.
            for (String key : new String[]{"timeline", "gold", "bk"})
                map.put(key, item.optString(key));
            infos.add(map);
        }
        // a short page means no more
        loadEnd = size < pageSize;
        adapter.notifyDataSetChanged();
    }
}

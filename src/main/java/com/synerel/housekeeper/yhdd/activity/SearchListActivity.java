/*
 * Runs one search with the searched text and type from the intent, and shows the goods found in a
 * list or an empty-state text when there are none. initVariables reads the two extras, and
 * initViews sets up the ListView with its adapter. loadData posts the search and hands the reply's
 * list array to setData. setData turns each JSON item into a map of four text fields for
 * GoodsListAdapter, then switches between the list and the empty text.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.adapter.GoodsListAdapter;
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

/**
 * The goods found for the "context" extra (the searched text) with the "type" extra.
 */
public class SearchListActivity extends BaseActivity {
    private ListView listView;
    private TextView emptyTv;
    private GoodsListAdapter adapter;
    private String type;
    private String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        setTitleShow("搜索结果");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        type = getIntent().getStringExtra("type");
        searchText = getIntent().getStringExtra("context");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listView = findViewById(R.id.lv_search);
        emptyTv = findViewById(R.id.tv_empty);
        adapter = new GoodsListAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The loading view is hidden again in both callbacks.
        showLoadingView(true);
        URLData urlData = UrlConfigManager.getURLData(this, "search");
        RequestParams params = new RequestParams();
        params.addBodyParameter("context", searchText);
        params.addBodyParameter("type", type);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception error, String msg) {
                showLoadingView(false);
                ToastUtil.showShort(SearchListActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                showLoadingView(false);
                try {
                    JSONObject json = new JSONObject(response);
                    int result = json.optInt("result");
                    // Only result 0 refreshes the list. Result 97 goes to HelpInfo.relogin, and
                    // any other result shows the server's msg, leaving the old rows in place.
                    if (result == 0) {
                        setData(json.optJSONArray("list"));
                    } else if (result == 97) {
                        HelpInfo.relogin(SearchListActivity.this);
                    } else {
                        ToastUtil.showShort(SearchListActivity.this, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // An unparsable reply is only logged; the loading view is already hidden.
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData(JSONArray list) {
        ArrayList<HashMap<String, String>> goods = new ArrayList<>();
        // A missing list array gives zero goods, so the empty text shows.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            HashMap<String, String> map = new HashMap<>();
            // Each item keeps only these four keys. A missing key gives optString's default rather
            // than an exception.
            for (String key : new String[]{"name", "des", "price", "pic"}) {
                map.put(key, item.optString(key));
            }
            goods.add(map);
        }
        adapter.setData(goods, this);
        // Exactly one of the empty text and the list is visible.
        emptyTv.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(goods.isEmpty() ? View.GONE : View.VISIBLE);
    }
}

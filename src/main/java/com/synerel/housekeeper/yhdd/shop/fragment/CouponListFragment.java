/*
 * Lists the user's coupons for one status in a RecyclerView. onCreateView builds the list, adapter
 * and tap handler, then loadData posts the status to "couponlist" through HelpInfo.post. When the
 * result is 0, the reply's "list" array replaces the adapter's rows. A tap sends that row's id and
 * the same status to CouponDetailActivity. Each subclass fixes the status through the protected
 * constructor.
 */
package com.synerel.housekeeper.yhdd.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.BaseFragment;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.shop.CouponDetailActivity;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons of one status (1 unused, 2 used, 3 expired); a tap opens the coupon.
 */
public class CouponListFragment extends BaseFragment {
    /**
     * Sent both as the couponlist filter and as the "status" extra of the detail screen, so the
     * list and the detail screen agree on the kind of coupon.
     */
    private final String status;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    /**
     * Protected, so subclasses supply the status; their public no-argument constructors are what
     * the framework needs to recreate a fragment.
     */
    protected CouponListFragment(String status) {
        this.status = status;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_coupon_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty so the list has an adapter before the reply arrives. optString returns ""
        // for a missing key, so a row without etime shows the prefix alone.
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_coupon, new ArrayList<JSONObject>()) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.tv_coupon_name, item.optString("coupon_name"))
                        .setText(R.id.tv_coupon_shop, item.optString("shopname"))
                        .setText(R.id.tv_coupon_time, "有效期至：" + item.optString("etime"));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
                // position indexes the adapter's current data, which loadData replaces as a whole;
                // the id extra is "" if the row has none.
                intent.putExtra("id", adapter.getData().get(position).optString("id"));
                intent.putExtra("status", status);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        // Runs after setAdapter because the reply callback writes into adapter; every new view
        // sends a fresh request.
        loadData();
        return recyclerView;
    }

    private void loadData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("status", status);
        HelpInfo.post(getActivity(), "couponlist", params, json -> {
            // A reply without a "list" array leaves the shown rows unchanged, while an empty array
            // clears them.
            JSONArray array = json.optJSONArray("list");
            if (array != null) {
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws JSONException for an element that is not an object;
                    // HelpInfo.post catches and logs it, so setNewData is skipped and the old rows
                    // stay.
                    list.add(array.getJSONObject(i));
                }
                adapter.setNewData(list);
            }
        });
    }
}

/*
 * Hosts the user's coupons in three swipeable tabs: unused, used and expired. initViews builds
 * matching title and fragment lists in the same order, so TabAdapter pairs index 0, 1 and 2 of
 * each. It then links the pager to the TabLayout. On destroy the activity passes itself to
 * MyApplication.removeActivity.
 */
package com.synerel.housekeeper.yhdd.shop;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.MyApplication;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.adapter.TabAdapter;
import com.synerel.housekeeper.yhdd.shop.fragment.NewCoupontFragment;
import com.synerel.housekeeper.yhdd.shop.fragment.OldCouponFragment;
import com.synerel.housekeeper.yhdd.shop.fragment.TimeOutCoupontFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：优惠券列表页面
 */

public class CouponListActivity extends BaseActivity{

    private TabLayout tablayout_orderlist;
    private ViewPager viewpager_orderlist;
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private TabAdapter tabAdapter;
    private int mtype;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        // Colors the shared header from BaseActivity and sets its title, unlike the detail
        // screens, which hide it.
        ll_head.setBackgroundResource(R.color.blue_8);
        setTitleShow("优惠券");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        if(getIntent().hasExtra("type")) {
            // When the extra is absent mtype keeps Java's default 0; the -1 fallback applies only
            // if "type" exists with a non-int value.
            mtype=getIntent().getIntExtra("type",-1);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        tablayout_orderlist=findViewById(R.id.tablayout_orderlist);
        viewpager_orderlist=findViewById(R.id.viewpager_orderlist);
        titleList=new ArrayList<>();
        titleList.add("未使用");
        titleList.add("已使用");
        titleList.add("已过期");

        NewCoupontFragment coupontFragment = new NewCoupontFragment();
        OldCouponFragment oldCouponFragment = new OldCouponFragment();
        TimeOutCoupontFragment timeOutCoupontFragment = new TimeOutCoupontFragment();
        fragmentList.add(coupontFragment);
        fragmentList.add(oldCouponFragment);
        fragmentList.add(timeOutCoupontFragment);
        tabAdapter=new TabAdapter(getSupportFragmentManager(),fragmentList,titleList);
        viewpager_orderlist.setAdapter(tabAdapter);

        // setupWithViewPager builds tabs from the pager's adapter, so the adapter must be set
        // first.
        tablayout_orderlist.setupWithViewPager(viewpager_orderlist);
        tablayout_orderlist.setTabMode(TabLayout.MODE_FIXED);
        // A limit of 2 keeps all three pages alive whichever tab is selected, so switching tabs
        // does not recreate fragments.
        viewpager_orderlist.setOffscreenPageLimit(2);

    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }
}

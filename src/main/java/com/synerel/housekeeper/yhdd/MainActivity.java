/*
 * Holds three tab fragments in a ViewPager and keeps the bottom tab views in step with it. A tab
 * tap sets the pager page. Every page change, whether from a swipe or a tap, marks the matching
 * tab selected through onPageSelected. onCreate registers the screen with MyApplication and
 * registers a local broadcast receiver; onDestroy undoes both. The base title bar is hidden.
 */
package com.synerel.housekeeper.yhdd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.synerel.housekeeper.yhdd.adapter.TabFragmentPagerAdapter;
import com.synerel.housekeeper.yhdd.fragment.MeFragment;
import com.synerel.housekeeper.yhdd.fragment.OilFragment;
import com.synerel.housekeeper.yhdd.fragment.PrivilegeFragment1;

import java.util.Arrays;

/** The main screen: the home, fuel and profile tabs in a pager over a bottom bar. */
public class MainActivity extends BaseActivity {
    private ViewPager viewPager;
    /**
     * Indexes match the adapter pages: 0 home, 1 oil, 2 me.
     */
    private View[] tabs;

    /** Sent by the profile on logout: the pager goes back to the first tab. */
    private final BroadcastReceiver backReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // viewPager is already set when this runs: initViews runs inside setContentView, and
            // that happens before the receiver is registered.
            viewPager.setCurrentItem(0);
        }
    };

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        setContentView(R.layout.activity_main);
        ll_head.setVisibility(View.GONE);
        // The action string must match the sender's exactly; a local broadcast reaches only this
        // app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(backReceiver, new IntentFilter("MAINACTIVITYBACKAPPTHENSETVIEW"));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.main_vp);
        tabs = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_oil), findViewById(R.id.tab_me)};
        // A limit of 2 pages on each side keeps all three fragments alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(),
                Arrays.<BaseFragment>asList(new PrivilegeFragment1(), new OilFragment(), new MeFragment())));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (View tab : tabs) tab.setOnClickListener(this);
        // Set by hand because the pager does not report page 0 as selected when the adapter is
        // first attached.
        selectTab(0);
    }

    private void selectTab(int position) {
        // Exactly one tab ends up selected; for example, position 1 selects only tab_oil.
        for (int i = 0; i < tabs.length; i++) tabs[i].setSelected(i == position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_oil:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_me:
                viewPager.setCurrentItem(2);
                break;
            default:
                // Other ids go to the base handler.
                super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing the registration made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(backReceiver);
        MyApplication.removeActivity(this);
        super.onDestroy();
    }
}

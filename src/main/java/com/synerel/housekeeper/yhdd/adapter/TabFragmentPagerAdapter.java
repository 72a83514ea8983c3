/*
 * Serves a fixed list of fragments to a ViewPager, one page for each entry, in list order.
 * destroyItem is overridden with an empty body, so pages that leave the offscreen range are not
 * removed from the pager and each fragment keeps its view.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.synerel.housekeeper.yhdd.BaseFragment;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> mlist;
 
    public TabFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> mlist) {
        super(fm);
        this.mlist = mlist;
    }
 
    @Override
    public BaseFragment getItem(int position) {
        return mlist.get(position);
    }
 
    @Override
    public int getCount() {
        return mlist.size();
    }
 
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 不销毁页面，保留已创建的 Fragment
    }
}

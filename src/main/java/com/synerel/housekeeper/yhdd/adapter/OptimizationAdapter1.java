/*
 * Feeds a fragment pager whose tab labels come from category names. The page count follows the
 * title list, so the fragment list must hold at least as many fragments as there are titles, or
 * getItem throws IndexOutOfBoundsException. Titles can be swapped through setListTitle; the
 * fragments stay the same list.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.synerel.housekeeper.yhdd.bean.OptimizationEntity;

import java.util.List;

public class OptimizationAdapter1 extends FragmentStatePagerAdapter {
    private List<Fragment> listFragment;
    private List<OptimizationEntity.GoodscateBean> listTitle;

    // 需要传递两个集合，分别是加载的fragment以及选项卡上标签上的标题

    public OptimizationAdapter1(FragmentManager fragmentManager, List<Fragment> listFragment, List<OptimizationEntity.GoodscateBean> listTitle) {
        super(fragmentManager);
        this.listFragment = listFragment;
        this.listTitle = listTitle;
    }



    // 不销毁fragment
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }

    // 加载fragment

    @Override
    public Fragment getItem(int position) {
        // The base class calls this only when it holds no fragment for the position, and it reuses
        // the list's own instance.
        return listFragment.get(position);
    }

    // 个数与标题数一致

    @Override
    public int getCount() {
        return listTitle.size();
    }

    // 返回每个标签的标题

    @Override
    public CharSequence getPageTitle(int position) {
        return listTitle.get(position).getName();
    }

    /**
     * The count changes with the new list. Because getItemPosition is not overridden, pages
     * already built keep their fragments after this call.
     */
    public void setListTitle(List<OptimizationEntity.GoodscateBean> list){
        this.listTitle=list;
        notifyDataSetChanged();
    }
}

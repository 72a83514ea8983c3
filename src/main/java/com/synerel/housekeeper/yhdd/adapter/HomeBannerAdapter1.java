/*
 * Drives a looping banner with one banner_item1 image per entry in the list passed to the
 * constructor. getRealCount reports the list size, and getView indexes the same list by position
 * to load the picture with Glide.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.HomeOilEntity;

import java.util.List;

public class HomeBannerAdapter1 extends LoopPagerAdapter {

    private Context context;
    private List<HomeOilEntity.BannerlistBean> dataSource;

    public HomeBannerAdapter1(Context context, List<HomeOilEntity.BannerlistBean> dataSource, RollPagerView viewPager) {
        super(viewPager);
        this.context = context;
        this.dataSource = dataSource;
    }

    /**
     * The list is read on each call, so its current size is the page count, and an empty list
     * yields no pages.
     */
    @Override
    public int getRealCount() {
        return dataSource.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.banner_item1, container, false);

        ImageView img = inflate.findViewById(R.id.banner_img);
        // fitCenter keeps the whole picture visible inside the view. No disk cache strategy is
        // set, so Glide's default applies.
        Glide.with(context).load(dataSource.get(position).getPic()).asBitmap().fitCenter().dontAnimate().into(img);
        return inflate;
    }

}

/*
 * Drives a looping RollPagerView banner from a list of entries, with one inflated banner_item
 * image per page. getRealCount gives the number of distinct banners from the list, and getView
 * indexes that same list by position.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.PrivilegeNewEntity;

import java.util.List;

public class HomeBannerAdapter extends LoopPagerAdapter {

    private Context context;
    private List<PrivilegeNewEntity.ListBeanXX.ListBeanX> dataSource;


    /**
     * Used by LoopPagerAdapter as the real page count, so an empty list means no banners.
     */
    @Override
    public int getRealCount() {
        return dataSource.size();
    }

    public HomeBannerAdapter(Context context, List<PrivilegeNewEntity.ListBeanXX.ListBeanX> dataSource,RollPagerView viewPager) {
        super(viewPager);
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // Inflated with attachToRoot false, and the view is returned to the pager rather than
        // attached here.
        View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.banner_item, container, false);

        ImageView img = inflate.findViewById(R.id.banner_img);
        // Loaded as a bitmap without the fade-in, with every form cached on disk so a revisited
        // banner is not fetched again.
        Glide.with(context).load(dataSource.get(position).getPic()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().into(img);
        return inflate;
    }

}

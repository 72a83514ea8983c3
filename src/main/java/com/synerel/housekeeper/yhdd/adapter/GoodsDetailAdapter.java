/*
 * Feeds a looping RollPagerView with full-size images whose URLs come from a map keyed by page
 * index as a string. The adapter starts with no map and no context. setData supplies both the map
 * and the Context that getView later passes to Glide, so getView relies on setData having been
 * called first.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.util.HashMap;

/**
 * Function: 商品详情
 */
public class GoodsDetailAdapter extends LoopPagerAdapter {

    //图片地址，键为位置下标的字符串
    private HashMap<String, String> hashMap;

    private Context context;

    public GoodsDetailAdapter(RollPagerView viewPager) {
        super(viewPager);

    }

    /**
     * A null map is ignored and leaves the previous map, context and page count in place. A
     * non-null map is kept by reference and triggers a refresh.
     */
    public  void setData(HashMap<String, String> hashMap,Context context) {

        if (hashMap != null) {

            this.context = context;
            this.hashMap = hashMap;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());

        // Position 3 looks up key "3", so keys must run from "0" to the map size minus one, since
        // getRealCount reports that size as the page count. Nothing is written to Glide's disk
        // cache.
        Glide.with(context).load(hashMap.get(""+position))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(view);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

     @Override
    public int getRealCount() {
        // No pages until setData has been called with a non-null map.
        return hashMap == null ? 0 : hashMap.size();
    }
}

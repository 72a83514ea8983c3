/*
 * Drives a looping image banner on a RollPagerView. The real page count comes from the banner
 * list. For each page, getView inflates a fresh view, sets the image height to a fixed fraction of
 * the screen width and loads that banner's picture into it.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.OptimizationEntity;
import com.synerel.housekeeper.yhdd.utils.HelpClass;

import java.util.List;

public class OptimizationBannerAdapter extends LoopPagerAdapter {

    private List<OptimizationEntity.BannerBean> dataSource;

    private Context context;

    public OptimizationBannerAdapter(Context context, List<OptimizationEntity.BannerBean> dataSource, RollPagerView viewPager) {
        // The base adapter is bound to this pager so it can handle the looping.
        super(viewPager);

        this.context = context;
        this.dataSource = dataSource;
    }


    @Override
    public int getRealCount() {
        // An empty list gives no real pages.
        return dataSource.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {

        // A new view is inflated on every call. It is not attached here, so the base adapter adds
        // it to the container.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.optimization_banner_item, container, false);

        // The position is used directly as an index into dataSource.
        ImageView bannerImg = view.findViewById(R.id.banner_img);

        int width = HelpClass.getPhoneWidth(context);
        // The cast needs banner_img's parent in optimization_banner_item to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerImg.getLayoutParams();
        // Only the height is set: a width of 1080 gives 1080 * 0.378 = 408.24, truncated to 408.
        // The width stays as the layout defines it.
        layoutParams.height = (int) (width * 0.378);
        bannerImg.setLayoutParams(layoutParams);

        // asBitmap gives a static image, SOURCE caches only the downloaded original, and
        // dontAnimate skips the fade.
        Glide.with(context).load(dataSource.get(position).getPic()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(bannerImg);

        return view;

    }
}

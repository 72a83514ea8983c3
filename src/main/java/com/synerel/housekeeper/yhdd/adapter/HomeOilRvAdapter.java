/*
 * Binds two kinds of rows in one list: type 0 draws an oil station from its bean, and type 1 hosts
 * the bean's ready-made express ad view. BaseMultiItemQuickAdapter takes the row type from the
 * bean and uses the layout registered for it in the constructor. Station rows register distance_tv
 * and save_iv as child clicks, so the screen's child-click listener decides what a tap does.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.HomeOilEntity;

import java.util.List;

/**
 * Oil station rows (type 0) mixed with express ad rows (type 1); the station's distance opens the
 * navigation and save_iv toggles the favourite, both through the child-click listener.
 */
public class HomeOilRvAdapter extends BaseMultiItemQuickAdapter<HomeOilEntity.ListBean, BaseViewHolder> {
    private Context context;

    public HomeOilRvAdapter(Context context, List<HomeOilEntity.ListBean> data) {
        super(data);
        addItemType(0, R.layout.home_oil_item);
        addItemType(1, R.layout.comment_ad_item_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeOilEntity.ListBean item) {
        // Ad rows return early, since none of the station fields apply to them.
        if (helper.getItemViewType() == 1) {
            FrameLayout container = helper.getView(R.id.container);
            TTNativeExpressAd ad = item.getNativeExpressAd();
            View adView = ad.getExpressAdView();
            // The ad view is attached only while it has no parent. A view already in a container,
            // such as a rebound row that still shows it, is left as is and not rendered again.
            if (adView != null && adView.getParent() == null) {
                container.removeAllViews();
                container.addView(adView);
                ad.render();
            }
            return;
        }
        // The price line shows the app price, then the station's pump price. save_iv's background
        // follows fav, where 1 means saved.
        helper.setText(R.id.name_tv, item.getGasName())
                .setText(R.id.address_tv, item.getGasAddress())
                .setText(R.id.price_tv, "￥" + item.getPrice() + "  油站价￥" + item.getPriceGun())
                .setText(R.id.distance_tv, item.getDistance() + "km")
                .setBackgroundRes(R.id.save_iv, item.getFav() == 1 ? R.mipmap.save_true_icon : R.mipmap.save_false_icon)
                .addOnClickListener(R.id.distance_tv)
                .addOnClickListener(R.id.save_iv);
        // The same placeholder stands in while loading and when the logo fails.
        Glide.with(context).load(item.getGasLogo()).placeholder(R.mipmap.img_shoppcart_log)
                .error(R.mipmap.img_shoppcart_log).into((ImageView) helper.getView(R.id.logo_iv));
    }
}

/*
 * Binds nearby shop entries to rows that show a name, a distance, an address, an area tag and a
 * rounded cover image loaded with Glide.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.BusinessesEntity;
import com.synerel.housekeeper.yhdd.utils.HelpClass;
import com.synerel.housekeeper.yhdd.utils.glide.GlideRoundTransform;

import java.util.List;

public class BusinessesRvAdapter extends BaseQuickAdapter<BusinessesEntity.ListBean, BaseViewHolder> {

    private Context context;

    public BusinessesRvAdapter(int layoutResId, @Nullable List<BusinessesEntity.ListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessesEntity.ListBean item) {
        // The distance is divided by 1000.0 and shown in kilometres as a decimal, so 1500 becomes
        // "1.5km" and 2000 becomes "2.0km".
        helper.setText(R.id.name_txt, item.getName())
                .setText(R.id.distance_txt, item.getDetail_info().getDistance() / 1000.0 + "km")
                .setText(R.id.address_txt, item.getAddress());

        helper.setText(R.id.shop_tag, "精品商家 | " + item.getArea());


        // The bitmap is first center-cropped and then given corners of 5 dp converted to pixels,
        // and the same logo serves as both placeholder and error image. With disk caching off, a
        // reload can fall back only on Glide's memory cache, and dontAnimate stops a fade when a
        // recycled view switches image.
        Glide.with(context).load(item.getImgurl())
                .asBitmap()
                .placeholder(R.mipmap.img_goodsdetails_log)
                .error(R.mipmap.img_goodsdetails_log)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context, HelpClass.dip2px(context, 5))})
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.item_img));

    }
}

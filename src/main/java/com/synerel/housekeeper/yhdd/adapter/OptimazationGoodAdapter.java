/*
 * Shows recommended goods, each as a name and a picture in optimazationg_good_item. The list
 * passed to the constructor becomes BaseQuickAdapter's data, and convert is called once for each
 * row it binds.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.OptimizationEntity;

import java.util.List;

public class OptimazationGoodAdapter extends BaseQuickAdapter<OptimizationEntity.RecgoodsBean, BaseViewHolder> {

    private Context context;
    private List<OptimizationEntity.RecgoodsBean> infos;

    public OptimazationGoodAdapter(Context context, List<OptimizationEntity.RecgoodsBean> infos) {
        super(R.layout.optimazationg_good_item, infos);

        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, OptimizationEntity.RecgoodsBean item) {

        // The view with id price_tv receives the item's name.
        holder.setText(R.id.price_tv, item.getName());
        // asBitmap decodes a static bitmap. SOURCE caches only the downloaded original.
        // dontAnimate drops the image in without a fade. getView is cast, so recycle_iv must be an
        // ImageView.
        Glide.with(context)
             .load(item.getPic())
             .asBitmap()
             .diskCacheStrategy(DiskCacheStrategy.SOURCE)
             .dontAnimate()
             .into((ImageView) holder.getView(R.id.recycle_iv));

    }
}

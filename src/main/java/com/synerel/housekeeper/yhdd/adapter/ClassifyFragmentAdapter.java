/*
 * Fills classification grid rows, each showing a goods name, an average rebate line and a picture
 * loaded with Glide.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.ClassifyFragmentEntity;

import java.util.List;

public class ClassifyFragmentAdapter extends BaseQuickAdapter<ClassifyFragmentEntity.DataBean.ListBean, BaseViewHolder> {

    private Context context;
    private List<ClassifyFragmentEntity.DataBean.ListBean> infos;


    public ClassifyFragmentAdapter(Context context, List<ClassifyFragmentEntity.DataBean.ListBean> data) {
        super(R.layout.classify_recycleview_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyFragmentEntity.DataBean.ListBean item) {
        helper.setText(R.id.name_txt, item.getGoodsname());
        // The rebate line appends the raw getPrice_rate value and a percent sign, so a rate of 12
        // reads as the prefix followed by "12%".
        helper.setText(R.id.tip_txt, "平均返利" + item.getPrice_rate() + "%");


        // The shopping-cart logo covers both loading and failure, and disk caching is off for
        // these pictures.
        Glide.with(context).load(item.getPic()).placeholder(R.mipmap.img_shoppcart_log).error(R.mipmap.img_shoppcart_log).
                diskCacheStrategy(DiskCacheStrategy.NONE).into((ImageView) helper.getView(R.id.img_iv));
    }

}

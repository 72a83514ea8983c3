/*
 * Binds each offer bean to a home_shop_item cell, setting its name and price with a yuan sign and
 * loading its picture into item_img. The context given to the constructor is the one Glide loads
 * with.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.PrivilegeNewEntity;

import java.util.List;

/** Goods grid of the home page: picture, name and price. */
public class HomeShopAdapter extends BaseQuickAdapter<PrivilegeNewEntity.ListBeanXX.DataBean.ListBean, BaseViewHolder> {
    private Context context;

    public HomeShopAdapter(Context context, List<PrivilegeNewEntity.ListBeanXX.DataBean.ListBean> data) {
        super(R.layout.home_shop_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivilegeNewEntity.ListBeanXX.DataBean.ListBean item) {
        helper.setText(R.id.name_tv, item.getName()).setText(R.id.price_tv, "￥" + item.getPrice());
        // The placeholder shows while loading and also when the picture fails.
        Glide.with(context).load(item.getPic()).placeholder(R.mipmap.img_shoppcart_log)
                .error(R.mipmap.img_shoppcart_log).into((ImageView) helper.getView(R.id.item_img));
    }
}

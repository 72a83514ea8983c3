/*
 * Binds a list of entries to home_movice_item rows, each showing only the entry's picture. The
 * list goes to BaseQuickAdapter, which calls convert once per bound row.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.PrivilegeNewEntity;

import java.util.List;

public class HomeMoviceRvAdapter extends BaseQuickAdapter<PrivilegeNewEntity.ListBeanXX.DataBean.ListBean,BaseViewHolder> {

    private Context context;
    private List<PrivilegeNewEntity.ListBeanXX.DataBean.ListBean> infos;

    public HomeMoviceRvAdapter(Context context,List<PrivilegeNewEntity.ListBeanXX.DataBean.ListBean> infos) {
        super(R.layout.home_movice_item, infos);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivilegeNewEntity.ListBeanXX.DataBean.ListBean item) {
        // The image is fit-centered, cached on disk in all forms and shown without the fade-in.
        Glide.with(context).load(item.getPic()).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().dontAnimate()
                .into((ImageView) helper.getView(R.id.item_img));
    }
}

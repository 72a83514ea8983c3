/*
 * Binds coupon tag entries into a RecyclerView through BaseQuickAdapter and shows each name after
 * a hash sign. The item's check flag picks either the selected background with one red text colour
 * or the unselected background with another. Both branches set the background and the colour, so a
 * recycled row never keeps the style of its previous item.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.LifeTopEntity;

import java.util.List;

/**
 * 卡券标签
 */
public class TagRvAdapter extends BaseQuickAdapter<LifeTopEntity.FeeiconBean, BaseViewHolder> {


    private List<LifeTopEntity.FeeiconBean> infos;
    private Context context;


    public TagRvAdapter(Context context, List<LifeTopEntity.FeeiconBean> data) {
        super(R.layout.tag_item_layout, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, LifeTopEntity.FeeiconBean item) {

        helper.setText(R.id.tag_tv, "#" + item.getName());

        if (item.isChcek()) {
            helper.setBackgroundRes(R.id.tag_tv, R.drawable.comment_tab_true)
                    .setTextColor(R.id.tag_tv, context.getResources().getColor(R.color.red_8));
        } else {
            helper.setBackgroundRes(R.id.tag_tv, R.drawable.comment_tab_false)
                    .setTextColor(R.id.tag_tv, context.getResources().getColor(R.color.red_12));
        }

    }


}

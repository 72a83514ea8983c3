/*
 * Fills a sectioned list in which header rows show a section title and content rows show an oil
 * number. Each content row is styled by the entity's own check flag. The adapter only reads that
 * flag, so a caller that changes a selection must update the entities and refresh the adapter.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.OilTypeEntity;

import java.util.List;

public class OilTypeAdapter extends BaseSectionQuickAdapter<OilTypeEntity.ListBean, BaseViewHolder> {

    private Context context;

    public OilTypeAdapter(Context context, int layoutResId, int sectionHeaderResId, List<OilTypeEntity.ListBean> data) {
        super(layoutResId, sectionHeaderResId, data);

        this.context = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, OilTypeEntity.ListBean item) {
        // Header rows carry their title in header and have no wrapped entity.
        helper.setText(R.id.head_name_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, OilTypeEntity.ListBean item) {
        // For content rows, t holds the wrapped entity.
        helper.setText(R.id.item_txt, item.t.getOilNum());

        // Checked rows get the selected background and red_8 text. Others get item_select and
        // gray_24. Both branches set both properties, so a recycled row keeps no stale style.
        if(item.t.isCheck()){
            helper.setBackgroundRes(R.id.item_txt, R.drawable.btn_coner_soilorang)
                  .setTextColor(R.id.item_txt, context.getResources().getColor(R.color.red_8));
        }else{
            helper.setBackgroundRes(R.id.item_txt, R.mipmap.item_select)
                  .setTextColor(R.id.item_txt, context.getResources().getColor(R.color.gray_24));
        }
    }
}

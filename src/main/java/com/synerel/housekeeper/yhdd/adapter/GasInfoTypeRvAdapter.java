/*
 * Shows each oil entry of a gas-gun record as a text chip whose look follows the entry's own check
 * flag. Checked entries get the orange-cornered background and red_8 text; all others get the
 * item_select background and gray_24 text. The selection state lives in the beans, so a change
 * only appears after the caller updates the flags and the affected rows are bound again.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.GasGunEntity;

import java.util.List;

public class GasInfoTypeRvAdapter extends BaseQuickAdapter<GasGunEntity.ListBean.OilListBean,BaseViewHolder>{
    /**
     * Used only to resolve color resources while binding.
     */
    private Context context;

    public GasInfoTypeRvAdapter(Context context, int layoutResId, @Nullable List<GasGunEntity.ListBean.OilListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GasGunEntity.ListBean.OilListBean item) {
        helper.setText(R.id.item_txt,item.getOilName());
        if (item.isCheck()){
            helper.setBackgroundRes(R.id.item_txt,R.drawable.btn_coner_soilorang)
                    .setTextColor(R.id.item_txt,context.getResources().getColor(R.color.red_8));
        } else {
            helper.setBackgroundRes(R.id.item_txt,R.mipmap.item_select)
                    .setTextColor(R.id.item_txt,context.getResources().getColor(R.color.gray_24));
        }
    }
}

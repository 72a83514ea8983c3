/*
 * Binds each earning record to one invest_record_item row showing its title, its amount with a
 * leading plus sign, and its creation time.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.InvestRecordEntity;

import java.util.List;

/** Agent earning records: what, how much, when. */
public class InvestRecordAdapter extends BaseQuickAdapter<InvestRecordEntity.DataBean.ListBean, BaseViewHolder> {

    public InvestRecordAdapter(Context context, List<InvestRecordEntity.DataBean.ListBean> data) {
        super(R.layout.invest_record_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvestRecordEntity.DataBean.ListBean item) {
        // The amount text gets a plus prefix, so a money value of 12.5 shows as +12.5.
        helper.setText(R.id.name_txt, item.getTitle())
                .setText(R.id.money_txt, "+" + item.getMoney())
                .setText(R.id.time_txt, item.getCtime());
    }
}

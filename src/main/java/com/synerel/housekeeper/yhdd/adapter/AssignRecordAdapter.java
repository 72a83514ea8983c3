/*
 * Renders assignment records grouped into sections. Header rows show a time heading, and content
 * rows show one record's agent, number range, activated user and time. The section base adapter
 * decides for each item which of the two layouts and bind methods applies.
 */
package com.synerel.housekeeper.yhdd.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.AssignRecordEntity;

import java.util.List;

public class AssignRecordAdapter extends BaseSectionQuickAdapter<AssignRecordEntity.ListBeanX, BaseViewHolder> {

    public AssignRecordAdapter(int layoutResId, int sectionHeadResId, List<AssignRecordEntity.ListBeanX> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AssignRecordEntity.ListBeanX item) {
        helper.setText(R.id.head_time_txt, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssignRecordEntity.ListBeanX item) {
        // Content items wrap their record in t, while header items are read only through header.
        helper.setText(R.id.recomend_txt, "相关代理：" + item.t.getAgent());
        helper.setText(R.id.number_txt, item.t.getSuid());
        helper.setText(R.id.end_number_txt, item.t.getEuid());
        helper.setText(R.id.user_txt, "激活用户：" + item.t.getAcname());
        helper.setText(R.id.time_txt, item.t.getTimeline());
    }


}

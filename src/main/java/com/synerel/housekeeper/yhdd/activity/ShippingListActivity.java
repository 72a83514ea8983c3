/*
 * Shows the assignrecord reply as one unpaged list, in which each month's header row comes before
 * that month's batches. The constructor fixes the title, key, reply class and empty state for
 * RefreshListActivity. rows flattens the month groups into the rows that AssignRecordAdapter draws
 * with its item and header layouts.
 */
package com.synerel.housekeeper.yhdd.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.adapter.AssignRecordAdapter;
import com.synerel.housekeeper.yhdd.bean.AssignRecordEntity;

import java.util.ArrayList;
import java.util.List;

/** The card batches handed out (assignrecord), in sections by month. */
public class ShippingListActivity extends RefreshListActivity<AssignRecordEntity.ListBeanX, AssignRecordEntity> {
    public ShippingListActivity() {
        // false means the whole record list comes in one reply, with no page parameter and no
        // load-more footer.
        super("货单审核", "assignrecord", AssignRecordEntity.class, R.mipmap.invest_record_non, "暂无记录", false);
    }

    @Override
    protected BaseQuickAdapter<AssignRecordEntity.ListBeanX, ?> newAdapter() {
        return new AssignRecordAdapter(R.layout.assign_record_item, R.layout.assign_record_header,
                new ArrayList<AssignRecordEntity.ListBeanX>());
    }

    /** Each month becomes a header row followed by its batches. */
    @Override
    protected List<AssignRecordEntity.ListBeanX> rows(AssignRecordEntity entity) {
        List<AssignRecordEntity.ListBeanX> rows = new ArrayList<>();
        if (entity.getList() != null) {
            for (AssignRecordEntity.ListBeanX month : entity.getList()) {
                // A month whose batch list is null still gets its header row, with nothing under
                // it.
                rows.add(new AssignRecordEntity.ListBeanX(true, month.getMonth()));
                if (month.getList() != null) {
                    for (AssignRecordEntity.ListBeanX.ListBean item : month.getList()) {
                        rows.add(new AssignRecordEntity.ListBeanX(item));
                    }
                }
            }
        }
        return rows;
    }
}

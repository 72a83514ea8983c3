/*
 * Binds each point task to a make_point_item row with its title, description and points, and
 * registers do_btn as a child click for the hosting screen.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.MakePointEntity;

import java.util.List;

/** Point tasks; do_btn reaches the screen's child-click listener to do the task. */
public class MakePointAdapter extends BaseQuickAdapter<MakePointEntity.ListBean, BaseViewHolder> {

    public MakePointAdapter(Context context, List<MakePointEntity.ListBean> data) {
        super(R.layout.make_point_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MakePointEntity.ListBean item) {
        // The points are shown with a plus and the points suffix, so 20 becomes +20 followed by
        // the suffix.
        helper.setText(R.id.title_tv, item.getTitle())
                .setText(R.id.des_tv, item.getDes())
                .setText(R.id.point_tv, "+" + item.getPoint() + "积分")
                .addOnClickListener(R.id.do_btn);
    }
}

/*
 * Binds membership card records through BaseQuickAdapter as labelled text: card number, agent
 * name, sale status, activation account, activation user and activation time. The status strings
 * "0", "1" and "2" map to the unsold, sold and activated labels.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.VipListEntity;

import java.util.List;

public class VipListAdapter extends BaseQuickAdapter<VipListEntity.DataBean.ListBean, BaseViewHolder> {
    private List<VipListEntity.DataBean.ListBean> infos;
    private Context context;

    public VipListAdapter(Context context, List<VipListEntity.DataBean.ListBean> data) {
        super(R.layout.vip_list_item, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, VipListEntity.DataBean.ListBean item) {

        helper.setText(R.id.numbber_txt, "卡号：" + item.getCardno());
        helper.setText(R.id.recomend_txt, "所属代理：：" + item.getName());

        // A missing status or one other than 0, 1 or 2 shows no state, so a recycled row does
        // not keep the previous item's status.
        if ("0".equals(item.getStatus())) {
            helper.setText(R.id.state_txt, "状态：未出售");
        } else if ("1".equals(item.getStatus())) {
            helper.setText(R.id.state_txt, "状态：已出售");
        } else if ("2".equals(item.getStatus())) {
            helper.setText(R.id.state_txt, "状态：已激活");
        } else {
            helper.setText(R.id.state_txt, "状态：");
        }

        // Every field is set on each bind, so a recycled row only ever shows the current item's
        // values.
        helper.setText(R.id.account_txt, "激活账户：" + item.getPhone());
        helper.setText(R.id.user_txt, "激活用户：" + item.getNickname());
        helper.setText(R.id.time_txt, "活日期：" + item.getActtime());
    }
}

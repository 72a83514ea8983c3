/*
 * Fills agent list rows from AgentListEntity list beans, writing six fields into fixed text views,
 * each behind a label prefix. The layout is fixed to agent_list_item, and the data list is handed
 * to the base adapter.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.AgentListEntity;

import java.util.List;

public class AgentListAdapter extends BaseQuickAdapter<AgentListEntity.DataBean.ListBean, BaseViewHolder> {

    private Context context;
    private List<AgentListEntity.DataBean.ListBean> infos;


    public AgentListAdapter(Context context, List<AgentListEntity.DataBean.ListBean> data) {
        super(R.layout.agent_list_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentListEntity.DataBean.ListBean item) {
        helper.setText(R.id.name_txt,"姓名："+item.getName());
        helper.setText(R.id.time_txt,"开户时间："+item.getCtime());
        helper.setText(R.id.id_txt,"ID："+item.getAdminid());
        helper.setText(R.id.account_txt,"登陆名："+item.getUsername());
        // The level line is built from getAmount followed by a unit suffix, not from a separate
        // level field.
        helper.setText(R.id.lv_txt,"代理等级："+item.getAmount()+"套");
        helper.setText(R.id.address_txt,"地区："+item.getProvince());

    }

}

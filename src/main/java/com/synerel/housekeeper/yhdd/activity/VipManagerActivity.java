/*
 * Pages through the viplist reply using RefreshListActivity, which sends the page number and
 * appends further pages at the bottom. This class only supplies the title, the empty state, a
 * VipListAdapter and the rows found under data.list.
 */
package com.synerel.housekeeper.yhdd.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.adapter.VipListAdapter;
import com.synerel.housekeeper.yhdd.bean.VipListEntity;

import java.util.ArrayList;
import java.util.List;

/** The member cards of the logged-in agent (viplist), a page at a time. */
public class VipManagerActivity extends RefreshListActivity<VipListEntity.DataBean.ListBean, VipListEntity> {
    public VipManagerActivity() {
        super("会员管理", "viplist", VipListEntity.class, R.mipmap.vip_list_non, "暂无会员", true);
    }

    @Override
    protected BaseQuickAdapter<VipListEntity.DataBean.ListBean, ?> newAdapter() {
        return new VipListAdapter(this, new ArrayList<VipListEntity.DataBean.ListBean>());
    }

    @Override
    protected List<VipListEntity.DataBean.ListBean> rows(VipListEntity entity) {
        // A reply without data yields null, which setData counts as zero rows, so load-more ends.
        return entity.getData() == null ? null : entity.getData().getList();
    }
}

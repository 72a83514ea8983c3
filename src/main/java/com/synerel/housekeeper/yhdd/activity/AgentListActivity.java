/*
 * Configures the shared RefreshListActivity for agents. The constructor passes the title, the
 * "agentlist" request key, the reply class, the empty-state image and text, and a final true flag.
 * The two overrides supply the row adapter and pull each page's rows out of the parsed reply.
 */
package com.synerel.housekeeper.yhdd.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.adapter.AgentListAdapter;
import com.synerel.housekeeper.yhdd.bean.AgentListEntity;

import java.util.ArrayList;
import java.util.List;

/** The agents under the logged-in agent (agentlist), a page at a time. */
public class AgentListActivity extends RefreshListActivity<AgentListEntity.DataBean.ListBean, AgentListEntity> {
    public AgentListActivity() {
        super("我的代理", "agentlist", AgentListEntity.class, R.mipmap.agent_list_non, "暂无代理", true);
    }

    @Override
    protected BaseQuickAdapter<AgentListEntity.DataBean.ListBean, ?> newAdapter() {
        return new AgentListAdapter(this, new ArrayList<AgentListEntity.DataBean.ListBean>());
    }

    @Override
    protected List<AgentListEntity.DataBean.ListBean> rows(AgentListEntity entity) {
        // Returns null instead of throwing when the reply has no data object.
        return entity.getData() == null ? null : entity.getData().getList();
    }
}

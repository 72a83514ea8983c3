/*
 * Shows each AgentAddressEntity as a single province label and marks the checked ones by style. On
 * every bind, convert reads isChcek and sets the text, colour and background together, so a
 * recycled view never keeps the previous item's selection look.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.AgentAddressEntity;

import java.util.List;

public class AgentAddressAdapter extends BaseQuickAdapter<AgentAddressEntity, BaseViewHolder> {

    private Context context;
    private List<AgentAddressEntity> infos;

    public AgentAddressAdapter(Context context, int layoutResId, @Nullable List<AgentAddressEntity> data) {
        super(layoutResId, data);
        this.infos = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentAddressEntity item) {
        // Both branches set the same three properties and differ only in colour and background. A
        // checked item gets yellow_6 on a yellow-stroked white background, and any other item gets
        // black_4 on a grey background.
        if (item.isChcek()) {
            helper.setText(R.id.address_name, item.getProvince())
                    .setTextColor(R.id.address_name, context.getResources().getColor(R.color.yellow_6))
                    .setBackgroundRes(R.id.address_name, R.drawable.btn_strokeyellow_fillwhite);
        } else {
            helper.setText(R.id.address_name, item.getProvince())
                    .setTextColor(R.id.address_name, context.getResources().getColor(R.color.black_4))
                    .setBackgroundRes(R.id.address_name, R.drawable.btn_strokegray_fillgray);


        }

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Delegates unchanged to the base class.
        super.onBindViewHolder(holder, position, payloads);
    }
}

/*
 * Binds column menu entries through BaseQuickAdapter, each showing a name and an icon loaded by
 * Glide with disk caching turned off. Entries whose category is broadcast show a switch instead of
 * an arrow. The switch is checked when open_broadcast is "0". Taps on the switch are registered as
 * child clicks, so the screen that owns the adapter receives them. The divider is hidden on the
 * last entry.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.UserInfoEntity;

import java.util.List;

public class UserMuenListAdapter extends BaseQuickAdapter<UserInfoEntity.UserinfoBean.ColumnMenuBean, BaseViewHolder> {
    private Context context;
    private List<UserInfoEntity.UserinfoBean.ColumnMenuBean> dataInfo;




    public UserMuenListAdapter(Context context, List<UserInfoEntity.UserinfoBean.ColumnMenuBean> data) {
        super(R.layout.user_muen_list_item, data);
        dataInfo = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoEntity.UserinfoBean.ColumnMenuBean item) {
        helper.setText(R.id.recycle_tv, item.getName());
        Glide.with(context).load(item.getImg()).diskCacheStrategy(DiskCacheStrategy.NONE).into((ImageView) helper.getView(R.id.recycle_iv));

        // 最后一项隐藏分隔线
        if (helper.getAdapterPosition() == dataInfo.size() - 1) {
            // setGone's second argument means visible: false makes the view gone and true shows
            // it.
            helper.setGone(R.id.line_v, false);
        } else {
            helper.setGone(R.id.line_v, true);
        }

        // Only "0" checks the switch. Any other value, including null, leaves it off, so "1" shows
        // the switch off.
        if ("0".equals(item.getOpen_broadcast())) {
            helper.setChecked(R.id.ad_switch, true);
        } else {
            helper.setChecked(R.id.ad_switch, false);
        }


        // Both branches set both views, so a recycled row never shows the arrow and the switch
        // together.
        if ("broadcast".equals(item.getCate())) {
            helper.setGone(R.id.arrow_iv, false);
            helper.setGone(R.id.ad_switch, true);

        } else {
            helper.setGone(R.id.arrow_iv, true);
            helper.setGone(R.id.ad_switch, false);
        }

        helper.addOnClickListener(R.id.ad_switch);

    }
}

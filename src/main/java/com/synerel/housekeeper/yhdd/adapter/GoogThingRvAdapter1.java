/*
 * Binds top goods icons through BaseQuickAdapter. Each row shows an image whose height is 12.8% of
 * screen width, plus the item's name. The list passed in is handed to the base class as the
 * adapter data.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.LifeTopEntity;
import com.synerel.housekeeper.yhdd.utils.HelpClass;

import java.util.List;

public class GoogThingRvAdapter1 extends BaseQuickAdapter<LifeTopEntity.GoodsiconBean,BaseViewHolder>{
    private Context context;
    private List<LifeTopEntity.GoodsiconBean> infos;

    public GoogThingRvAdapter1(Context context,List<LifeTopEntity.GoodsiconBean> infos) {
        super(R.layout.good_thing_rv_item, infos);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LifeTopEntity.GoodsiconBean item) {
        int phoneWidth = HelpClass.getPhoneWidth(context);
        // The cast needs banner_img to sit inside a LinearLayout in good_thing_rv_item. Only the
        // height changes, e.g. 1080 px gives (int)138.24 = 138 px; the width keeps its layout
        // value.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)helper.getView(R.id.banner_img).getLayoutParams();
        lp.height = (int)(phoneWidth*0.128);
        helper.getView(R.id.banner_img).setLayoutParams(lp);
       // Decoded as a bitmap, cached on disk in all forms, center-cropped to fill the fixed height
       // and shown without the fade-in.
       Glide.with(context).load(item.getPic()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate()
                .into((ImageView) helper.getView(R.id.banner_img));
        helper.setText(R.id.name_tv,item.getName());
    }
}

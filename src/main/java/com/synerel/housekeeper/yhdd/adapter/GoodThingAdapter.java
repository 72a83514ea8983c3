/*
 * Binds purchase option rows (price, second price, month and an optional recommend badge) and
 * restyles each whole row from the bean's selection flag. Selected rows turn every label, both
 * divider lines and the mark text yellow_21 and use the selected background. Unselected rows use
 * black_22 and the normal background. Because each bind rewrites every color, a recycled view
 * never keeps the previous row's style. Two inner blocks also get left margins scaled from screen
 * width on every bind.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.GoodThingEntity2;
import com.synerel.housekeeper.yhdd.utils.HelpClass;

import java.util.List;

public class GoodThingAdapter extends BaseQuickAdapter<GoodThingEntity2.ListBean,BaseViewHolder>{
    private List<GoodThingEntity2.ListBean> infos;
    private Context context;

    public GoodThingAdapter(Context context,List<GoodThingEntity2.ListBean> infos) {
        super(R.layout.goodthing_life_item_layout, infos);
        this.infos = infos;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodThingEntity2.ListBean item) {

        helper.setText(R.id.itme_price_tv,item.getPrice());
        helper.setText(R.id.itme_bprice_tv,item.getBprice());
        helper.setText(R.id.month_tv,item.getMonth());
        // Only the exact string "1" counts as recommended; null or any other value hides the
        // badge. setGone takes a visible flag, so true shows rec_iv and false removes it from the
        // layout.
        if ("1".equals(item.getRec())){
            helper.setGone(R.id.rec_iv,true);
        }else {
            helper.setGone(R.id.rec_iv,false);
        }

        // Both branches set the same ten views plus the row background, which is what keeps
        // recycled rows consistent. A view added to one branch must be added to the other.
        if (item.isChcek()){
            helper.setTextColor(R.id.text_tv1,context.getResources().getColor(R.color.yellow_21))
                .setTextColor(R.id.text_tv2,context.getResources().getColor(R.color.yellow_21))
                .setTextColor(R.id.text_tv4,context.getResources().getColor(R.color.yellow_21))
                .setTextColor(R.id.itme_price_tv,context.getResources().getColor(R.color.yellow_21))
                .setTextColor(R.id.itme_bprice_tv,context.getResources().getColor(R.color.yellow_21))
                .setTextColor(R.id.month_tv,context.getResources().getColor(R.color.yellow_21))
                .setTextColor(R.id.text_tv5,context.getResources().getColor(R.color.yellow_21))
                .setBackgroundColor(R.id.line_v,context.getResources().getColor(R.color.yellow_21))
                .setBackgroundColor(R.id.line_v1,context.getResources().getColor(R.color.yellow_21))
                .setTextColor(R.id.mark_tv,context.getResources().getColor(R.color.yellow_21));
            helper.setBackgroundRes(R.id.item_ll,R.mipmap.charge_bg_select);
        }else {
            helper.setTextColor(R.id.text_tv1,context.getResources().getColor(R.color.black_22))
                    .setTextColor(R.id.text_tv2,context.getResources().getColor(R.color.black_22))
                    .setTextColor(R.id.text_tv4,context.getResources().getColor(R.color.black_22))
                    .setTextColor(R.id.itme_price_tv,context.getResources().getColor(R.color.black_22))
                    .setTextColor(R.id.itme_bprice_tv,context.getResources().getColor(R.color.black_22))
                    .setTextColor(R.id.month_tv,context.getResources().getColor(R.color.black_22))
                    .setTextColor(R.id.text_tv5,context.getResources().getColor(R.color.black_22))
                    .setBackgroundColor(R.id.line_v,context.getResources().getColor(R.color.black_22))
                    .setBackgroundColor(R.id.line_v1,context.getResources().getColor(R.color.black_22))
                    .setTextColor(R.id.mark_tv,context.getResources().getColor(R.color.black_22));
            helper.setBackgroundRes(R.id.item_ll, R.mipmap.charge_bg_normal);
        }

        // The cast requires money_rl's parent to be a RelativeLayout and would throw otherwise.
        // The margin is 5% of screen width, e.g. 1080 px gives (int)54.0 = 54 px.
        LinearLayout moneyRl = helper.getView(R.id.money_rl);
        RelativeLayout.LayoutParams moneLp = (RelativeLayout.LayoutParams) moneyRl.getLayoutParams();
        moneLp.leftMargin = (int)(HelpClass.getPhoneWidth(context)*0.050);
        moneyRl.setLayoutParams(moneLp);
        // The cast requires time_ll's parent to be a LinearLayout. The margin is 4.5% of screen
        // width, e.g. 1080 px gives (int)48.6 = 48 px, with the fraction truncated.
        LinearLayout timeLl = helper.getView(R.id.time_ll);
        LinearLayout.LayoutParams timeLp = (LinearLayout.LayoutParams) timeLl.getLayoutParams();
        timeLp.leftMargin = (int)(HelpClass.getPhoneWidth(context)*0.045);
        timeLl.setLayoutParams(timeLp);


    }
}

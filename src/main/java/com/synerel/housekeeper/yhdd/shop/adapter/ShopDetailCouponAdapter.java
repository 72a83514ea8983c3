/*
 * Binds each coupon of a shop to a row that shows its name, its type and its point cost with the
 * unit 积分 appended.
 */
package com.synerel.housekeeper.yhdd.shop.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.shop.bean.AllianceShopDetailEntity;

import java.util.List;

/** A shop's coupons; buy_btn reaches the screen's child-click listener. */
public class ShopDetailCouponAdapter extends BaseQuickAdapter<AllianceShopDetailEntity.CouponlistBean, BaseViewHolder> {

    public ShopDetailCouponAdapter(Context context, List<AllianceShopDetailEntity.CouponlistBean> data) {
        super(R.layout.shop_detail_coupon_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllianceShopDetailEntity.CouponlistBean item) {
        // addOnClickListener registers buy_btn so that a tap reaches the adapter's child-click
        // listener with the row position. Example: point "500" shows as 500积分.
        helper.setText(R.id.name_txt, item.getCoupon_name())
                .setText(R.id.type_txt, item.getTypename())
                .setText(R.id.point_txt, item.getPoint() + "积分")
                .addOnClickListener(R.id.buy_btn);
    }
}

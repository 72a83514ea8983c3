package com.synerel.housekeeper.yhdd.shop.fragment;

/** The used coupons. */
public class OldCouponFragment extends CouponListFragment {
    /**
     * Binds CouponListFragment to status "2" through a public no-argument constructor.
     */
    public OldCouponFragment() {
        super("2");
    }
}

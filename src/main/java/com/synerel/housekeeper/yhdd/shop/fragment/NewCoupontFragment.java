package com.synerel.housekeeper.yhdd.shop.fragment;

/** The unused coupons. */
public class NewCoupontFragment extends CouponListFragment {
    /**
     * Binds CouponListFragment to status "1" through a public no-argument constructor.
     */
    public NewCoupontFragment() {
        super("1");
    }
}

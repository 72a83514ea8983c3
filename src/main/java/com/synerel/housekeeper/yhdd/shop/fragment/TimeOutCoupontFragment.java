package com.synerel.housekeeper.yhdd.shop.fragment;

/** The expired coupons. */
public class TimeOutCoupontFragment extends CouponListFragment {
    /**
     * Binds CouponListFragment to status "3" through a public no-argument constructor.
     */
    public TimeOutCoupontFragment() {
        super("3");
    }
}

/*
 * Models the reply for a single coupon: the common response fields from BaseResponse plus a nested
 * bean of string fields that are read only through getters. Every value, amounts and dates
 * included, stays a string, so callers parse them as needed.
 */
package com.synerel.housekeeper.yhdd.shop.bean;

import com.synerel.housekeeper.yhdd.bean.BaseResponse;

/** Reply of localcouponinfo: one coupon of the user. */
public class CouponDetailEntity extends BaseResponse {
    /**
     * Java leaves this null until the reply has been read into the object, and the getter returns
     * it as it is.
     */
    private CouponinfoBean couponinfo;

    public CouponinfoBean getCouponinfo() { return couponinfo; }

    public static class CouponinfoBean {
        private String shopname;
        /** "1" money off (reduce_money), "2" discount (discount, e.g. "8.5"), "3" goods (shortname). */
        private String type;
        private String typename;
        private String coupon_name;
        private String shortname;
        /**
         * Read together with type; because it is text, it must be converted before any arithmetic.
         */
        private String reduce_money;
        private String discount;
        private String orderno;
        /** Redeem code. */
        private String code;
        /** Last day, e.g. "2099-12-31". */
        private String etime;

        public String getShopname() { return shopname; }

        public String getType() { return type; }

        public String getTypename() { return typename; }

        public String getCoupon_name() { return coupon_name; }

        public String getShortname() { return shortname; }

        public String getReduce_money() { return reduce_money; }

        public String getDiscount() { return discount; }

        public String getOrderno() { return orderno; }

        public String getCode() { return code; }

        public String getEtime() { return etime; }
    }
}

/*
 * Holds the parsed localshopinfo reply. shop carries the shop's profile, hours, address, phone and
 * map link. couponlist holds the coupons, each with an id, a name, a type name and a point cost.
 * ShopDetailCouponAdapter shows the coupons by reading their name, type and point.
 */
package com.synerel.housekeeper.yhdd.shop.bean;

import com.synerel.housekeeper.yhdd.bean.BaseResponse;

import java.util.List;

/** Reply of localshopinfo: the shop and the coupons it sells for points. */
public class AllianceShopDetailEntity extends BaseResponse {
    private ShopBean shop;
    /**
     * Null when the reply carries no couponlist array, so check it before handing it to an
     * adapter.
     */
    private List<CouponlistBean> couponlist;

    public ShopBean getShop() { return shop; }

    public List<CouponlistBean> getCouponlist() { return couponlist; }

    public static class ShopBean {
        private String shopname;
        private String logo;
        private String catename;
        private String area;
        private String info;
        /** Opening and closing time, e.g. "09:00". */
        private String stime;
        private String etime;
        /**
         * tel is kept as the string received; nothing here formats or validates it.
         */
        private String address;
        private String tel;
        /** Map page URL. */
        private String map;

        public String getShopname() { return shopname; }

        public String getLogo() { return logo; }

        public String getCatename() { return catename; }

        public String getArea() { return area; }

        public String getInfo() { return info; }

        public String getStime() { return stime; }

        public String getEtime() { return etime; }

        public String getAddress() { return address; }

        public String getTel() { return tel; }

        public String getMap() { return map; }
    }

    public static class CouponlistBean {
        private String id;
        private String coupon_name;
        private String typename;
        /** Points it costs. */
        private String point;

        public String getId() { return id; }

        public String getCoupon_name() { return coupon_name; }

        public String getTypename() { return typename; }

        public String getPoint() { return point; }
    }
}

/*
 * Recharge plans, each with a price, the price before the discount, a month count and a
 * recommended flag.
 */
package com.synerel.housekeeper.yhdd.bean;

public class GoodThingEntity2 {
    /** A recharge plan. */
    public static class ListBean {
        private String price;
        /** The price before the discount. */
        private String bprice;
        private String month;
        /** "1": recommended. */
        private String rec;
        /**
         * chcek has a getter and no setter here, so it stays false unless parsing sets it.
         */
        private boolean chcek;

        public String getPrice() { return price; }

        public String getBprice() { return bprice; }

        public String getMonth() { return month; }

        public String getRec() { return rec; }

        public boolean isChcek() { return chcek; }
    }
}

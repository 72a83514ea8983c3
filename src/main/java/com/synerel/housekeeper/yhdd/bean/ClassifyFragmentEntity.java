/*
 * One goods row of a category list, nested in DataBean: its name, its price_rate text and its
 * picture URL, read through getters only.
 */
package com.synerel.housekeeper.yhdd.bean;

public class ClassifyFragmentEntity {
    public static class DataBean {
        public static class ListBean {
            private String goodsname;
            private String price_rate;
            private String pic;

            public String getGoodsname() { return goodsname; }

            public String getPrice_rate() { return price_rate; }

            public String getPic() { return pic; }
        }
    }
}

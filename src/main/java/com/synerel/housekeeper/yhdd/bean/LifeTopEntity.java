/*
 * Two icon types for the life page: goods icons with a name and a picture, and card-coupon tags
 * that carry a selection flag.
 */
package com.synerel.housekeeper.yhdd.bean;

public class LifeTopEntity {
    public static class GoodsiconBean {
        private String name;
        private String pic;

        public String getName() { return name; }

        public String getPic() { return pic; }
    }

    /** A card-coupon tag; chcek marks the chosen one. */
    public static class FeeiconBean {
        private String name;
        private boolean chcek;

        public String getName() { return name; }

        public boolean isChcek() { return chcek; }
    }
}

/*
 * Four nested row types of a goods page: banners (a picture), navigation categories and
 * recommended goods (a name and a picture each), and goods categories (a name). Each is a
 * read-only bean filled by parsing.
 */
package com.synerel.housekeeper.yhdd.bean;

public class OptimizationEntity {
    public static class BannerBean {
        private String pic;

        public String getPic() { return pic; }
    }

    public static class NavcateBean {
        private String name;
        private String pic;

        public String getName() { return name; }

        public String getPic() { return pic; }
    }

    public static class GoodscateBean {
        private String name;

        public String getName() { return name; }
    }

    public static class RecgoodsBean {
        private String name;
        private String pic;

        public String getName() { return name; }

        public String getPic() { return pic; }
    }
}

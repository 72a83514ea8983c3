/*
 * Holds the parsed home reply as sections. Each ListBeanXX names its kind in cate, and either list
 * (ListBeanX entries) or data (a titled DataBean of goods) holds its content. A banner, ad or icon
 * entry has the fields needed to route a tap by tag or cate. A goods offer carries the same tag,
 * goodsid and appurl trio.
 */
package com.synerel.housekeeper.yhdd.bean;

import java.util.List;

/** Reply of home: sections told apart by cate (slideshow, ad, icons: list; movie, food: data). */
public class PrivilegeNewEntity extends BaseResponse {
    private List<ListBeanXX> list;

    public List<ListBeanXX> getList() { return list; }

    public static class ListBeanXX {
        private String cate;
        /**
         * Read this field for slideshow, ad and icons sections and data for movie and food. The
         * field that does not match cate is left as parsed, possibly null.
         */
        private List<ListBeanX> list;
        private DataBean data;

        public String getCate() { return cate; }

        public List<ListBeanX> getList() { return list; }

        public DataBean getData() { return data; }

        /** A banner, the ad, or a service icon. */
        public static class ListBeanX {
            /** "1": opens goods goodsid natively; otherwise appurl in the web screen. */
            private String tag;
            private String goodsid;
            private String appurl;
            private String pic;
            /** Icons: name, img, backcolor ("#RRGGBB"), cate (app, cdz, more, else url). */
            private String name;
            private String img;
            private String backcolor;
            private String cate;
            private String url;

            public String getTag() { return tag; }

            public String getGoodsid() { return goodsid; }

            public String getAppurl() { return appurl; }

            public String getPic() { return pic; }

            public String getName() { return name; }

            public String getImg() { return img; }

            public String getBackcolor() { return backcolor; }

            public String getCate() { return cate; }

            public String getUrl() { return url; }
        }

        /**
         * A titled block of goods offers, such as the movie or food section.
         */
        public static class DataBean {
            private String name;
            private List<ListBean> list;

            public String getName() { return name; }

            public List<ListBean> getList() { return list; }

            /** A goods offer. */
            public static class ListBean {
                /**
                 * tag, goodsid and appurl mirror the fields of the same names on ListBeanX; name
                 * and price are added for display.
                 */
                private String tag;
                private String goodsid;
                private String appurl;
                private String pic;
                private String name;
                private String price;

                public String getTag() { return tag; }

                public String getGoodsid() { return goodsid; }

                public String getAppurl() { return appurl; }

                public String getPic() { return pic; }

                public String getName() { return name; }

                public String getPrice() { return price; }
            }
        }
    }
}

/*
 * A nearby business as a list shows it: name, address, area, picture URL and, nested in
 * detail_info, its distance. There are only getters, so the values come from parsing and are read,
 * never changed here.
 */
package com.synerel.housekeeper.yhdd.bean;

public class BusinessesEntity {
    public static class ListBean {
        private String name;
        private String address;
        private String area;
        private String imgurl;
        private DetailInfoBean detail_info;

        public String getName() { return name; }

        public String getAddress() { return address; }

        public String getArea() { return area; }

        public String getImgurl() { return imgurl; }

        public DetailInfoBean getDetail_info() { return detail_info; }

        public static class DetailInfoBean {
            /** Metres. */
            private int distance;

            public int getDistance() { return distance; }
        }
    }
}

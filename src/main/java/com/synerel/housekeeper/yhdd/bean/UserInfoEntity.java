/*
 * Holds the parsed getuserinfo reply. userinfo carries the profile text fields, the balances as
 * strings, an optional ad banner and two menu lists. Each RowMenuBean and ColumnMenuBean carries a
 * cate, which the screen matches either to open a native screen or to open url.
 */
package com.synerel.housekeeper.yhdd.bean;

import java.util.List;

/** Reply of getuserinfo: the profile. */
public class UserInfoEntity extends BaseResponse {
    /**
     * Null when the reply has no userinfo object, so check it before reading any profile field.
     */
    private UserinfoBean userinfo;

    public UserinfoBean getUserinfo() { return userinfo; }

    public static class UserinfoBean {
        /** A guest's phone contains "u". */
        private String phone;
        private String nickname;
        private String head;
        private String appopenid;
        private String appsecret;
        private String companytel;
        private String service_tel;
        private String withdraw_explain;
        /** Withdrawable money. */
        private String gold;
        /**
         * gold, point and savegold are all strings; parse them before comparing or adding them.
         */
        private String point;
        /**
         * Kept as the text received; nothing here parses it as a date.
         */
        private String vipendtime;
        private String savegold;
        /**
         * A single optional banner with an img picture and a url link; null when the profile
         * carries no ad.
         */
        private AdBean ad;
        private List<RowMenuBean> row_menu;
        private List<ColumnMenuBean> column_menu;

        public String getPhone() { return phone; }

        public String getNickname() { return nickname; }

        public String getHead() { return head; }

        public String getAppopenid() { return appopenid; }

        public String getAppsecret() { return appsecret; }

        public String getCompanytel() { return companytel; }

        public String getService_tel() { return service_tel; }

        public String getWithdraw_explain() { return withdraw_explain; }

        public String getGold() { return gold; }

        public String getPoint() { return point; }

        public String getVipendtime() { return vipendtime; }

        public String getSavegold() { return savegold; }

        public AdBean getAd() { return ad; }

        public List<RowMenuBean> getRow_menu() { return row_menu; }

        public List<ColumnMenuBean> getColumn_menu() { return column_menu; }

        public static class AdBean {
            private String img;
            private String url;

            public String getImg() { return img; }

            public String getUrl() { return url; }
        }

        /** An icon of the menu grid; cate rechare_score, buy_order, myfocus open screens, else url. */
        public static class RowMenuBean {
            private String name;
            private String img;
            private String cate;
            private String url;

            public String getName() { return name; }

            public String getImg() { return img; }

            public String getCate() { return cate; }

            public String getUrl() { return url; }
        }

        /** A row of the menu list; cate broadcast shows a switch (open_broadcast "0": on). */
        public static class ColumnMenuBean {
            private String name;
            private String img;
            private String cate;
            private String url;
            /**
             * Only meaningful on the broadcast row; rows of any other cate may leave it null.
             */
            private String open_broadcast;

            public String getName() { return name; }

            public String getImg() { return img; }

            public String getCate() { return cate; }

            public String getUrl() { return url; }

            public String getOpen_broadcast() { return open_broadcast; }
        }
    }
}

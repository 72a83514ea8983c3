package com.synerel.housekeeper.yhdd.bean;

import java.util.List;

/** Reply of getadlist: a page of point tasks. */
public class MakePointEntity extends BaseResponse {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String title;
        private String des;
        /** Points the task gives. */
        private String point;
        /** "link": open link in the web screen; anything else: watch a reward video. */
        private String cate;
        private String link;

        public String getTitle() { return title; }

        public String getDes() { return des; }

        public String getPoint() { return point; }

        public String getCate() { return cate; }

        public String getLink() { return link; }
    }
}

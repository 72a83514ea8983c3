package com.synerel.housekeeper.yhdd.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/** Reply of oilinfo: oil groups (each a title and its oils) and the list tabs. */
public class OilTypeEntity extends BaseResponse {
    private List<ListBean> list;
    private List<TabBean> tab;

    public List<ListBean> getList() { return list; }

    public List<TabBean> getTab() { return tab; }

    /** As parsed, a group; the screens flatten groups into header rows and item rows. */
    public static class ListBean extends SectionEntity<ListBean.ItemsBean> {
        private String title;
        private List<ItemsBean> items;

        public ListBean(boolean isHeader, String header) { super(isHeader, header); }

        public ListBean(ItemsBean t) { super(t); }

        public String getTitle() { return title; }

        public List<ItemsBean> getItems() { return items; }

        public static class ItemsBean {
            /** The oil number sent as oilNo, e.g. "92". */
            private String id;
            /** Label, e.g. "92#". */
            private String oilNum;
            private boolean check;

            public String getId() { return id; }

            public String getOilNum() { return oilNum; }

            public boolean isCheck() { return check; }

            public void setCheck(boolean check) { this.check = check; }
        }
    }

    public static class TabBean {
        private String name;
        /** "url": api is a web page; otherwise api is the station list request. */
        private String cate;
        private String api;
        private String source;
        private String oilNo;

        public String getName() { return name; }

        public String getCate() { return cate; }

        public String getApi() { return api; }

        public String getSource() { return source; }

        public String getOilNo() { return oilNo; }
    }
}

/*
 * Holds the assignrecord reply as month groups, each with its list of card batches. ListBeanX also
 * serves as a section row for the adapter library, so one type can be either a month header built
 * with the header constructor or a batch row that wraps a ListBean. Rows built by the constructors
 * leave month and list unset; only parsed groups carry them.
 */
package com.synerel.housekeeper.yhdd.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/** Reply of assignrecord: card batches handed out, grouped by month; the screen flattens them into sections. */
public class AssignRecordEntity extends BaseResponse {
    private List<ListBeanX> list;

    public List<ListBeanX> getList() { return list; }

    public static class ListBeanX extends SectionEntity<ListBeanX.ListBean> {
        private String month;
        private List<ListBean> list;

        /**
         * Header row: isHeader is true and header is the text shown above the batches of that
         * month.
         */
        public ListBeanX(boolean isHeader, String header) { super(isHeader, header); }

        public ListBeanX(ListBean t) { super(t); }

        public String getMonth() { return month; }

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String agent;
            /** First and last card number of the batch. */
            private String suid;
            private String euid;
            private String acname;
            private String timeline;

            public String getAgent() { return agent; }

            public String getSuid() { return suid; }

            public String getEuid() { return euid; }

            public String getAcname() { return acname; }

            public String getTimeline() { return timeline; }
        }
    }
}

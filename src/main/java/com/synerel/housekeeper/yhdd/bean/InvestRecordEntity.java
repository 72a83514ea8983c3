/*
 * Holds the parsed getagentaccount reply: data carries the earnings totals, the agent and member
 * counts, and a list of records, each with a title, an amount and a creation time. Every amount
 * and count arrives as a string, so a caller must parse it before doing arithmetic.
 */
package com.synerel.housekeeper.yhdd.bean;

import java.util.List;

/** Reply of getagentaccount: the agent earnings totals and a page of earning records. */
public class InvestRecordEntity extends BaseResponse {
    /**
     * Null when the reply has no data object, so check it before reading the totals.
     */
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String totalmoney;
        private String todaymoney;
        private String monthmoney;
        /** Counts of agents and members under the user. */
        private String agentnum;
        private String membernum;
        private List<ListBean> list;

        public String getTotalmoney() { return totalmoney; }

        public String getTodaymoney() { return todaymoney; }

        public String getMonthmoney() { return monthmoney; }

        public String getAgentnum() { return agentnum; }

        public String getMembernum() { return membernum; }

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String title;
            private String money;
            private String ctime;

            public String getTitle() { return title; }

            public String getMoney() { return money; }

            public String getCtime() { return ctime; }
        }
    }
}

package com.synerel.housekeeper.yhdd.bean;

import java.util.List;

/** Reply of viplist: the member cards of the agent, a page at a time. */
public class VipListEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String cardno;
            /** The agent. */
            private String name;
            /** "0" not sold, "1" sold, "2" activated. */
            private String status;
            private String phone;
            private String nickname;
            private String acttime;

            public String getCardno() { return cardno; }

            public String getName() { return name; }

            public String getStatus() { return status; }

            public String getPhone() { return phone; }

            public String getNickname() { return nickname; }

            public String getActtime() { return acttime; }
        }
    }
}

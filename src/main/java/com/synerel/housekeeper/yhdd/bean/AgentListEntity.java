package com.synerel.housekeeper.yhdd.bean;

import java.util.List;

/** Reply of agentlist: the agents under the user, a page at a time. */
public class AgentListEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String name;
            private String ctime;
            private String adminid;
            private String username;
            /** Agent level: how many card sets the agent took. */
            private String amount;
            private String province;

            public String getName() { return name; }

            public String getCtime() { return ctime; }

            public String getAdminid() { return adminid; }

            public String getUsername() { return username; }

            public String getAmount() { return amount; }

            public String getProvince() { return province; }
        }
    }
}

package com.synerel.housekeeper.yhdd.bean;

import java.util.List;

/** Reply of gasinfo: the station (the first of list) and its oils. */
public class GasGunEntity extends BaseResponse {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String gasName;
        private String gasAddress;
        private List<OilListBean> oilList;

        public String getGasName() { return gasName; }

        public String getGasAddress() { return gasAddress; }

        public List<OilListBean> getOilList() { return oilList; }

        public static class OilListBean {
            /** Oil number as the lists pass it in oilType, e.g. "92". */
            private String oilNo;
            /** Label, e.g. "92#". */
            private String oilName;
            private boolean check;

            public String getOilNo() { return oilNo; }

            public String getOilName() { return oilName; }

            public boolean isCheck() { return check; }

            public void setCheck(boolean check) { this.check = check; }
        }
    }
}

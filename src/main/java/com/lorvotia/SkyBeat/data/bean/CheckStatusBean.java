package com.lorvotia.SkyBeat.data.bean;

import java.util.List;

/** The server's cloud-control switches, one per page. */
public class CheckStatusBean {
    /**
     * Null when the answer carries no data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        private String page;

        public String getStatus() {
            return status;
        }

        public String getPage() {
            return page;
        }
    }
}

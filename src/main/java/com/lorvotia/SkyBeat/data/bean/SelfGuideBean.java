package com.lorvotia.SkyBeat.data.bean;

import java.util.List;

/** The company's own app that the main screen may promote, with its switch. */
public class SelfGuideBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}

package com.lorvotia.SkyBeat.data.bean;

import java.util.List;

/** The company's own app that the main screen may promote (name, text, icon, store link), with its switch. */
public class SelfGuideBean {
    /**
     * Null or empty when the server sends nothing to promote; check before reading the first item.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The switch that decides whether this entry is promoted.
         */
        private int status;
        private String name;
        private String desc;
        private String icon;
        private String link;

        public int getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }
    }
}

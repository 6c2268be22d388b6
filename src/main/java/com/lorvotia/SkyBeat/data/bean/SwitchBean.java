package com.lorvotia.SkyBeat.data.bean;

import java.util.List;

/** The server's playback-source and download-mode switches, read from its two tabs. */
public class SwitchBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Either tab may be missing or empty; check with TabBean.hasItems before reading one.
         */
        private TabBean tab1;
        private TabBean tab2;

        public TabBean getTab1() {
            return tab1;
        }

        public TabBean getTab2() {
            return tab2;
        }
    }

    public static class TabBean {
        private List<ItemBean> data;

        public List<ItemBean> getData() {
            return data;
        }

        /** Whether the answer has this tab with at least one item to read. */
        public static boolean hasItems(TabBean tab) {
            return tab != null && tab.data != null && !tab.data.isEmpty();
        }
    }

    public static class ItemBean {
        /**
         * 0 when the item lacks play_cnt; resolution is then null if it is absent too.
         */
        private int play_cnt;
        private String resolution;

        public int getPlay_cnt() {
            return play_cnt;
        }

        public String getResolution() {
            return resolution;
        }
    }
}

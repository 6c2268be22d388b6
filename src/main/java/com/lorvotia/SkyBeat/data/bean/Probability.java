package com.lorvotia.SkyBeat.data.bean;

import java.util.List;

/** The server's percentage for showing the lock screen. */
public class Probability {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A percentage; it is 0 when the key is missing.
         */
        private int probability;

        public int getProbability() {
            return probability;
        }
    }
}

package com.lorvotia.SkyBeat.data.bean;

import java.util.List;

/** Whether a song is in the user's cloud favourites. */
public class FavStatusBean {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * gson leaves data null when the answer has no "data" key, so check the list before
         * reading an item.
         */
        private int fav_flag;

        public int getFav_flag() {
            return fav_flag;
        }
    }
}

package com.lorvotia.SkyBeat.data.bean;

import java.util.List;

/** A server playlist ("album") with its songs. */
public class RecommendListData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * gson leaves 0 when the answer lacks fav_flag.
         */
        private int fav_flag;
        private String playlist_name;
        private String playlist_cover;
        private String playlist_desc;
        /**
         * gson builds these as SongList, so SongList's field names must match the server's song
         * keys. The list is null when absent.
         */
        private List<SongList> songs_info;

        public int getFav_flag() {
            return fav_flag;
        }

        public String getPlaylist_name() {
            return playlist_name;
        }

        public String getPlaylist_cover() {
            return playlist_cover;
        }

        public String getPlaylist_desc() {
            return playlist_desc;
        }

        public List<SongList> getSongs_info() {
            return songs_info;
        }
    }
}

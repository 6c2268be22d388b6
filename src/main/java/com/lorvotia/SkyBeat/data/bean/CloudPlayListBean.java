package com.lorvotia.SkyBeat.data.bean;

import java.util.List;

/**
 * Playlists on the server: a user's in the cloud (the first by id is the favourites list made with
 * the account), or the albums it offers.
 */
public class CloudPlayListBean {
    /**
     * Primitive fields read as 0 when the answer leaves them out.
     */
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PlaylistsBean> playlists;

        public List<PlaylistsBean> getPlaylists() {
            return playlists;
        }

        public static class PlaylistsBean implements Comparable<PlaylistsBean> {
            private int playlist_id;
            private String name;
            private String cover;
            private int songs_cnts;

            public int getPlaylist_id() {
                return playlist_id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public int getSongs_cnts() {
                return songs_cnts;
            }

            @Override
            public int compareTo(PlaylistsBean other) {
                // Sorts by playlist_id ascending, so after sorting the lowest id comes first.
                // Integer.compare avoids the overflow a subtraction could give with ids far apart.
                return Integer.compare(playlist_id, other.playlist_id);
            }
        }
    }
}

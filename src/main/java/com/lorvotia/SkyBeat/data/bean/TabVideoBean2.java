package com.lorvotia.SkyBeat.data.bean;

/** The home screen's "exciting videos". */
public class TabVideoBean2 {

    /**
     * The fields mirror the server's keys. Numbers default to 0 and strings to null when a key is
     * absent.
     */
    public static class DataBean {
        private int video_id;
        private int type;
        private String name;
        private String video_link;
        private String category;

        public int getVideo_id() {
            return video_id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getVideo_link() {
            return video_link;
        }

        public String getCategory() {
            return category;
        }
    }
}

package com.lorvotia.SkyBeat.data.bean;

/** The text and link the app shares. */
public class ShareDescBean {
    /**
     * A string here, unlike the int status of the other answers, so compare it as text.
     */
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String link;
        private String text;

        public String getLink() {
            return link;
        }

        public String getText() {
            return text;
        }
    }
}

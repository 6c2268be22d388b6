package com.lorvotia.SkyBeat.data.bean;

import java.io.Serializable;

/** The login answer; its data travels to the main screen as the "SYNC_DATA" extra. */
public class LoginBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable so it can travel as an Intent extra; any field added here must be serializable
     * too.
     */
    public static class DataBean implements Serializable {
        private String user_id;
        private String user_is_sync;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_is_sync() {
            return user_is_sync;
        }
    }
}

package com.lorvotia.SkyBeat.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

/** System notices, newest first; each is also kept in the local database. */
public class MessageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SystemBean> system;

        public List<SystemBean> getSystem() {
            return system;
        }

        public static class SystemBean {
            /**
             * BY_MYSELF keys the row by the server's id, so the same notice saved again shares one
             * key.
             */
            @PrimaryKey(AssignType.BY_MYSELF)
            private int id;
            /**
             * The only field with a setter, so the read state can be changed locally and saved
             * with the notice.
             */
            private int unread;
            private String effective_time;
            private String own_sid;
            private String own_songname;
            private String title;
            private String content;

            public int getId() {
                return id;
            }

            public int getUnread() {
                return unread;
            }

            public void setUnread(int unread) {
                this.unread = unread;
            }

            public String getEffective_time() {
                return effective_time;
            }

            public String getOwn_sid() {
                return own_sid;
            }

            public String getOwn_songname() {
                return own_songname;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}

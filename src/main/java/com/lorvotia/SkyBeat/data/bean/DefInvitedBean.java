package com.lorvotia.SkyBeat.data.bean;

/** How many people an invite code has brought in, in all and not yet paid out in coins. */
public class DefInvitedBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int history_active_count;
        /**
         * The names match the server's JSON keys because gson maps by name; renaming one leaves it
         * 0.
         */
        private int coins_nows_active_count;

        public int getHistory_active_count() {
            return history_active_count;
        }

        public int getCoins_nows_active_count() {
            return coins_nows_active_count;
        }
    }
}

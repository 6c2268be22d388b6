package com.lorvotia.SkyBeat.util;

/**
 * Analytics events. Each call records its event name and values through {@link #record}; the
 * analytics service behind it is a stand-in that writes the record to the log.
 */
public class PointEvent {

    /**
     * Each method passes its event name as a literal and its parameters in declared order.
     * Reordering parameters changes the order of the record's fields, not only the call sites.
     */
    public static void show_local_music_sh(int from, int type) {
        record("show_local_music_sh", from, type);
    }

    public static void youngtunes_bussiness_mode_network_error_sh(int type, String msg) {
        record("youngtunes_bussiness_mode_network_error_sh", type, msg);
    }

    public static void youngtunes_coin_consume_cl(int from, int result) {
        record("youngtunes_coin_consume_cl", from, result);
    }

    public static void youngtunes_coins_cl(int type, int coins) {
        record("youngtunes_coins_cl", type, coins);
    }

    public static void youngtunes_coins_consume(int type, int coins) {
        record("youngtunes_coins_consume", type, coins);
    }

    public static void youngtunes_coins_noenouth_cl(int type) {
        record("youngtunes_coins_noenouth_cl", type);
    }

    public static void youngtunes_get_push_regid_count(int count) {
        record("youngtunes_get_push_regid_count", count);
    }

    public static void youngtunes_home_cl(int comeFrom, int type, String id, String name, int position) {
        record("youngtunes_home_cl", comeFrom, type, id, name, position);
    }

    /**
     * isVip is recorded as "true" or "false".
     */
    public static void youngtunes_home_cl_new(int type, String id, String name, boolean isVip, String position) {
        record("youngtunes_home_cl_new", type, id, name, isVip, position);
    }

    public static void youngtunes_home_exciting_video_cl(int type) {
        record("youngtunes_home_exciting_video_cl", type);
    }

    public static void youngtunes_home_exciting_video_more_cl(int type, int videoId) {
        record("youngtunes_home_exciting_video_more_cl", type, videoId);
    }

    public static void youngtunes_lock_screen_cl(int type) {
        record("youngtunes_lock_screen_cl", type);
    }

    /**
     * An event without values is recorded as its name alone.
     */
    public static void youngtunes_lock_screen_sh() {
        record("youngtunes_lock_screen_sh");
    }

    public static void youngtunes_msg_cl(String id, int type) {
        record("youngtunes_msg_cl", id, type);
    }

    public static void youngtunes_msg_sh() {
        record("youngtunes_msg_sh");
    }

    public static void youngtunes_mydownloaded_cl(int type) {
        record("youngtunes_mydownloaded_cl", type);
    }

    public static void youngtunes_playlist_cl(String source, String action, String youtubeId, String albumId, String position) {
        record("youngtunes_playlist_cl", source, action, youtubeId, albumId, position);
    }

    public static void youngtunes_playlist_sh(String source, String albumId) {
        record("youngtunes_playlist_sh", source, albumId);
    }

    public static void youngtunes_setting_cl(String type) {
        record("youngtunes_setting_cl", type);
    }

    public static void youngtunes_share_app_cl(int from, String channel, int result) {
        record("youngtunes_share_app_cl", from, channel, result);
    }

    public static void youngtunes_share_app_sh() {
        record("youngtunes_share_app_sh");
    }

    public static void youngtunes_song_play_cl(String source, String type, int showDown, String youtubeId, String audioFormat, int formatStatus, int playType) {
        record("youngtunes_song_play_cl", source, type, showDown, youtubeId, audioFormat, formatStatus, playType);
    }

    public static void youngtunes_song_play_sh(int from, String source, int result, String youtubeId, int playType) {
        record("youngtunes_song_play_sh", from, source, result, youtubeId, playType);
    }

    public static void youngtunes_sync_failed_pop_cl(int type) {
        record("youngtunes_sync_failed_pop_cl", type);
    }

    public static void youngtunes_sync_failed_pop_sh() {
        record("youngtunes_sync_failed_pop_sh");
    }

    public static void youngtunes_sync_pop_cl(int time, int type, String seconds) {
        record("youngtunes_sync_pop_cl", time, type, seconds);
    }

    public static void youngtunes_sync_pop_sh() {
        record("youngtunes_sync_pop_sh");
    }

    public static void youngtunes_vip_free_pop_cl(int type) {
        record("youngtunes_vip_free_pop_cl", type);
    }

    public static void youngtunes_vip_free_pop_sh() {
        record("youngtunes_vip_free_pop_sh");
    }

    public static void youngtunes_vip_result(int from, int result, String reason, int type) {
        record("youngtunes_vip_result", from, result, reason, type);
    }

    /**
     * One log line per event: the name, then each value after a single space, in argument order.
     * For example, record("youngtunes_coins_cl", 2, 50) gives "youngtunes_coins_cl 2 50". A null
     * value appears as "null". A string value containing spaces can't be told apart from several
     * values.
     */
    private static void record(String event, Object... values) {
        StringBuilder line = new StringBuilder(event);
        for (Object value : values) {
            line.append(' ').append(value);
        }
        // Logged under the tag "PointEvent" through LogUtil, not under the app tag of LogUtils.
        LogUtil.d("PointEvent", line.toString());
    }
}

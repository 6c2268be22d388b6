package com.lorvotia.SkyBeat.data;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * What screens hand each other while the app runs: the last search word, objects saved by key, and
 * per search word the shares, playlist adds and likes it led to.
 */
public class DataHolder {
    private static DataHolder instance;
    private final Map<String, Object> saved = new HashMap<>();
    private final Map<String, SearchPoint> searchPoints = new HashMap<>();
    private String searchWord;

    /**
     * Created on first use. The method is synchronized so all threads share one holder.
     */
    public static synchronized DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public String getSearchWord() {
        return searchWord;
    }

    /** Downloads not finished yet. */
    public int getTaskDownSize() {
        // This is the number of all rows minus the finished ones. With nothing queued it is 0.
        int all = LiteOrmHelper.getInstance().query(DownVideoBean.class).size();
        int done = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownVideoBean.class)
                .whereEquals("downStatus", DownVideoBean.STATUS_DONE)).size();
        return all - done;
    }

    /**
     * The point is created on first use, so callers never get null. A null keyword is a valid
     * HashMap key.
     */
    public synchronized SearchPoint getSearchPoint(String keyword) {
        SearchPoint point = searchPoints.get(keyword);
        if (point == null) {
            point = new SearchPoint();
            searchPoints.put(keyword, point);
        }
        return point;
    }

    public void save(String key, Object value) {
        // Replaces any value kept under the same key.
        saved.put(key, value);
    }

    /** What one search word led to. */
    public static class SearchPoint {
        private int share_music_num;
        private int playlist_music_num;
        private int like_music_num;

        public void setShare_music_numAdd() {
            share_music_num++;
        }

        public void setPlaylist_music_numAdd() {
            playlist_music_num++;
        }

        public void setLike_music_numAdd() {
            like_music_num++;
        }

        public void setLike_music_numRemove() {
            like_music_num--;
        }
    }
}

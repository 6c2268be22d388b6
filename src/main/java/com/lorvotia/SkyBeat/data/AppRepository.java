package com.lorvotia.SkyBeat.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.bean.MessageBean.DataBean.SystemBean;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.data.bean.PlayListAllBean;
import com.lorvotia.SkyBeat.data.bean.PushAllBean;
import com.lorvotia.SkyBeat.data.bean.SongList;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.data.dbtable.YtbFavVideo;
import com.lorvotia.SkyBeat.localplayer.Folder;
import com.lorvotia.SkyBeat.localplayer.LocalMusic;
import com.lorvotia.SkyBeat.localplayer.LocalPlayList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The local database as RxJava 1 observables: playlists (the favourite songs are the playlist named
 * "_KEY_FAVORITE"; a server album favourited while logged out is a playlist with its albumId),
 * notices, downloads' red points, what a login uploads, and local music.
 */
public class AppRepository {
    /**
     * Name of the favourites playlist. sort() files any playlist with this name as favourite
     * songs, whatever its albumId.
     */
    private static final String FAVORITE = "_KEY_FAVORITE";
    private static AppRepository instance;

    /**
     * Created on first use. The method is synchronized so all threads share one instance.
     */
    public static synchronized AppRepository getInstance() {
        if (instance == null) {
            instance = new AppRepository();
        }
        return instance;
    }

    private static LiteOrm orm() {
        return LiteOrmHelper.getInstance();
    }

    public Observable<List<PlayList>> playLists() {
        // fromCallable defers the work, so each database call runs on subscription, on whatever
        // scheduler the subscriber chooses.
        return Observable.fromCallable(new Callable<List<PlayList>>() {
            @Override
            public List<PlayList> call() {
                return orm().query(PlayList.class);
            }
        });
    }

    /** Saves the playlist; an album already kept by its albumId is saved over, not twice. */
    public Observable<PlayList> create(final PlayList playList) {
        return Observable.fromCallable(new Callable<PlayList>() {
            @Override
            public PlayList call() {
                // A new playlist (id 0) with an albumId takes the id of the first playlist already
                // kept with that albumId. save() then overwrites that row instead of adding a
                // second one.
                if (playList.id == 0 && playList.albumId != null) {
                    List<PlayList> kept = orm().query(QueryBuilder.create(PlayList.class).whereEquals("albumId", playList.albumId));
                    if (!kept.isEmpty()) {
                        playList.id = kept.get(0).id;
                    }
                }
                orm().save(playList);
                return playList;
            }
        });
    }

    public Observable<PlayList> delete(final PlayList playList) {
        return Observable.fromCallable(new Callable<PlayList>() {
            @Override
            public PlayList call() {
                orm().delete(playList);
                return playList;
            }
        });
    }

    /** Marks the song and adds it to, or takes it out of, the favourites playlist. */
    public Observable<SongList> setSongAsFavorite(final SongList song, final boolean favorite) {
        return Observable.fromCallable(new Callable<SongList>() {
            @Override
            public SongList call() {
                // When no favourites list exists, favorites() returns a new unsaved one, and the
                // save below stores it.
                PlayList favorites = favorites();
                song.favorite = favorite;
                if (favorite) {
                    favorites.addSong(song);
                } else {
                    // The song is looked up in the favourites by its youtube_id.
                    favorites.songs.remove(favorites.getCurrentSongNew(song.youtube_id));
                }
                favorites.prepare();
                orm().save(favorites);
                // The song is saved with its new favourite flag, as well as the playlist.
                orm().save(song);
                return song;
            }
        });
    }

    private PlayList favorites() {
        List<PlayList> found = orm().query(QueryBuilder.create(PlayList.class).whereEquals("name", FAVORITE));
        if (!found.isEmpty()) {
            return found.get(0);
        }
        PlayList favorites = new PlayList();
        favorites.name = FAVORITE;
        return favorites;
    }

    /** The stored notices, newest first. */
    public Observable<List<SystemBean>> noticeList() {
        return Observable.fromCallable(new Callable<List<SystemBean>>() {
            @Override
            public List<SystemBean> call() {
                List<SystemBean> notices = orm().query(SystemBean.class);
                Collections.sort(notices, new Comparator<SystemBean>() {
                    @Override
                    public int compare(SystemBean a, SystemBean b) {
                        // Comparing b before a puts the newest first. A null or non-numeric
                        // effective time counts as 0, so non-negative times sort ahead of it.
                        return Long.compare(time(b), time(a));
                    }
                });
                return notices;
            }
        });
    }

    private static long time(SystemBean notice) {
        try {
            return Long.parseLong(notice.getEffective_time());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Observable<List<SystemBean>> insertNotices(final List<SystemBean> notices) {
        return Observable.fromCallable(new Callable<List<SystemBean>>() {
            @Override
            public List<SystemBean> call() {
                // Notices are saved one by one. An empty list saves nothing and is returned as is.
                for (SystemBean notice : notices) {
                    orm().save(notice);
                }
                return notices;
            }
        });
    }

    /** Whether a finished download waits to be looked at. */
    public Observable<Boolean> selectAllRedPoint(boolean isLogin) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !orm().query(QueryBuilder.create(DownVideoBean.class)
                        .whereEquals("downStatus", DownVideoBean.STATUS_DONE).whereAppendAnd()
                        .whereEquals("read", true)).isEmpty();
            }
        });
    }

    /** The local lists a login offers to upload; YouTube playlists and channels are not kept here. */
    public Observable<PlayListAllBean> getSyncDatas() {
        return Observable.fromCallable(new Callable<PlayListAllBean>() {
            @Override
            public PlayListAllBean call() {
                Gson gson = new Gson();
                List<SongList> favSongs = new ArrayList<>();
                List<PlayList> own = new ArrayList<>();
                List<String> albums = new ArrayList<>();
                // Each count goes with its JSON array, e.g. two favourite songs give fav_song_pl 2
                // and a two-element fav_song_pl_info.
                sort(favSongs, own, albums);
                PlayListAllBean bean = new PlayListAllBean();
                bean.fav_song_pl = favSongs.size();
                bean.fav_song_pl_info = gson.toJson(favSongs);
                bean.own_create_pl = own.size();
                bean.own_create_pl_info = gson.toJson(own);
                bean.fav_playlist = albums.size();
                bean.fav_playlist_info = gson.toJson(albums);
                // YouTube playlists and channels always go as empty JSON arrays, and their counts
                // are not set here.
                bean.fav_ytb_playlist_info = "[]";
                bean.fav_ytb_channel_info = "[]";
                return bean;
            }
        });
    }

    /** The snapshot sent with the push id: favourite songs, own playlists, favourite albums. */
    public Observable<PushAllBean> getSyncDatasPush() {
        return Observable.fromCallable(new Callable<PushAllBean>() {
            @Override
            public PushAllBean call() {
                List<SongList> favSongs = new ArrayList<>();
                List<PlayList> own = new ArrayList<>();
                PushAllBean bean = new PushAllBean();
                bean.fav_playlists = new ArrayList<>();
                // Album ids go straight into fav_playlists. Songs are reduced to their youtube ids
                // and own playlists to their names.
                sort(favSongs, own, bean.fav_playlists);
                bean.fav_songs = new ArrayList<>();
                for (SongList song : favSongs) {
                    bean.fav_songs.add(song.youtube_id);
                }
                bean.own_playlists = new ArrayList<>();
                for (PlayList p : own) {
                    bean.own_playlists.add(p.name);
                }
                return bean;
            }
        });
    }

    /**
     * Each playlist falls into exactly one group. The favourites name is checked first, then
     * albumId, and the rest count as own playlists.
     */
    private void sort(List<SongList> favSongs, List<PlayList> own, List<String> albums) {
        for (PlayList p : orm().query(PlayList.class)) {
            if (FAVORITE.equals(p.name)) {
                favSongs.addAll(p.songs);
            } else if (p.albumId != null) {
                albums.add(p.albumId);
            } else {
                own.add(p);
            }
        }
    }

    public Observable<List<YtbFavVideo>> queueFavYtbVideos() {
        return Observable.fromCallable(new Callable<List<YtbFavVideo>>() {
            @Override
            public List<YtbFavVideo> call() {
                return orm().query(YtbFavVideo.class);
            }
        });
    }

    /** Reads the device's music into the local playlist with the given id and returns it. */
    public Observable<List<LocalMusic>> scanAndCreatePlayList(final int playListId, final Context context) {
        return Observable.fromCallable(new Callable<List<LocalMusic>>() {
            @Override
            public List<LocalMusic> call() {
                List<LocalMusic> musics = new ArrayList<>();
                Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
                        MediaStore.Audio.Media.IS_MUSIC + "!=?", new String[]{"0"}, MediaStore.Audio.Media.TITLE);
                // A null cursor yields an empty list, and the playlist is still saved, empty.
                if (c != null) {
                    while (c.moveToNext()) {
                        musics.add(new LocalMusic(c.getString(0), c.getString(1)));
                    }
                    c.close();
                }
                LocalPlayList list = new LocalPlayList();
                list.id = playListId;
                list.localMusics = musics;
                orm().save(list);
                return musics;
            }
        });
    }

    /** Keeps a folder's music as a local playlist named after the folder. */
    public Observable<LocalPlayList> createPlayListFolder(final Folder folder) {
        return Observable.fromCallable(new Callable<LocalPlayList>() {
            @Override
            public LocalPlayList call() {
                LocalPlayList list = new LocalPlayList();
                list.name = folder.getName();
                // The list is copied, so later changes to the folder's list do not reach the saved
                // playlist.
                list.localMusics = new ArrayList<>(folder.getMusicList());
                orm().save(list);
                return list;
            }
        });
    }
}

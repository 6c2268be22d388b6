package com.lorvotia.SkyBeat.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.gson.Gson;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.bean.MessageBean;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.data.bean.PlayListAllBean;
import com.lorvotia.SkyBeat.data.bean.PushAllBean;
import com.lorvotia.SkyBeat.data.bean.SongList;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.data.dbtable.YtbFavVideo;
import com.lorvotia.SkyBeat.localplayer.Folder;
import com.lorvotia.SkyBeat.localplayer.LocalMusic;
import com.lorvotia.SkyBeat.localplayer.LocalPlayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppRepositoryTest {
    /**
     * The repository is the process-wide instance, so it survives between tests. Only the database
     * under it is reset in setUp.
     */
    private final AppRepository repo = AppRepository.getInstance();

    /** Each test has its own app and files: the last test's database is closed, and opened again in them. */
    public static void freshDatabase() throws ReflectiveOperationException {
        // The fields are looked up by name, so renaming "liteOrm" here or "db" in LiteOrm breaks
        // this with NoSuchFieldException. BackgroundPlayerActivityTest calls this too.
        Field orm = LiteOrmHelper.class.getDeclaredField("liteOrm");
        orm.setAccessible(true);
        // The first test in a run finds no instance, so there is nothing to close.
        if (orm.get(null) != null) {
            Field db = LiteOrm.class.getDeclaredField("db");
            db.setAccessible(true);
            ((SQLiteDatabase) db.get(orm.get(null))).close();
        }
        // The static is cleared after the close so that no later call reuses the closed handle.
        orm.set(null, null);
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        freshDatabase();
    }

    /**
     * The id doubles as the title suffix, so every song row is distinct.
     */
    private static SongList song(String youtubeId) {
        return new SongList("song " + youtubeId, "artist", "", "3:00", youtubeId);
    }

    @Test
    public void favouriteAlbumIsKeptOnceAndRemoved() {
        PlayList album = new PlayList();
        album.name = "Hits";
        album.albumId = "101";
        album.addSong(Arrays.asList(song("a"), song("b")), 0);
        // single() fails unless the Observable emits exactly one item, so each repository call
        // here must emit once and complete.
        repo.create(album).toBlocking().single();

        // This is a second, empty object with the same albumId. Creating it must not add a second
        // row.
        PlayList again = new PlayList();
        again.name = "Hits";
        again.albumId = "101";
        repo.create(again).toBlocking().single();
        List<PlayList> lists = repo.playLists().toBlocking().single();
        assertEquals(1, lists.size());
        assertEquals("101", lists.get(0).albumId);

        // Delete is given the duplicate, not the stored object, and must still empty the list.
        repo.delete(again).toBlocking().single();
        assertTrue(repo.playLists().toBlocking().single().isEmpty());
    }

    @Test
    public void favouriteSongGoesIntoTheFavouritesListAndOut() {
        SongList a = song("a");
        assertTrue(repo.setSongAsFavorite(a, true).toBlocking().single().favorite);
        repo.setSongAsFavorite(song("b"), true).toBlocking().single();
        // the player screen reads the flag back by YouTube id
        List<SongList> stored = LiteOrmHelper.getInstance().query(QueryBuilder.create(SongList.class).whereIn("youtube_id", "a"));
        assertTrue(stored.get(0).favorite);

        // Unfavouriting leaves the song's row in place with the flag cleared (checked below)
        // rather than deleting it.
        repo.setSongAsFavorite(a, false).toBlocking().single();
        // The favourites list stays first while it still holds "b".
        PlayList favorites = repo.playLists().toBlocking().single().get(0);
        assertEquals("_KEY_FAVORITE", favorites.name);
        assertEquals(1, favorites.songs.size());
        assertEquals("b", favorites.songs.get(0).youtube_id);
        stored = LiteOrmHelper.getInstance().query(QueryBuilder.create(SongList.class).whereIn("youtube_id", "a"));
        assertFalse(stored.get(0).favorite);
    }

    @Test
    public void noticesAreKeptNewestFirstAndMarkedRead() {
        // The notices are parsed through Gson, as server replies are. With effective_time 100, 300
        // and 200 for ids 1, 2 and 3, newest first gives 2, 3, 1.
        MessageBean bean = new Gson().fromJson("{\"data\":{\"system\":["
                + "{\"id\":1,\"unread\":1,\"effective_time\":\"100\"},"
                + "{\"id\":2,\"unread\":1,\"effective_time\":\"300\"},"
                + "{\"id\":3,\"unread\":1,\"effective_time\":\"200\"}]}}", MessageBean.class);
        repo.insertNotices(bean.getData().getSystem()).toBlocking().single();
        List<MessageBean.DataBean.SystemBean> notices = repo.noticeList().toBlocking().single();
        assertEquals(Arrays.asList(2, 3, 1), Arrays.asList(notices.get(0).getId(), notices.get(1).getId(), notices.get(2).getId()));

        // Id 3 sits at index 1. Inserting it again replaces it: the count stays 3 and the order is
        // unchanged.
        notices.get(1).setUnread(0);
        repo.insertNotices(Collections.singletonList(notices.get(1))).toBlocking().single();
        notices = repo.noticeList().toBlocking().single();
        assertEquals(3, notices.size());
        assertEquals(0, notices.get(1).getUnread());
        assertEquals(1, notices.get(0).getUnread());
    }

    @Test
    public void finishedUnseenDownloadIsARedPointUntilSeen() {
        assertFalse(DataSource.isDowbload());
        // A download that has not finished gives no red point, but it sets the download flag and
        // counts as one running task.
        DownVideoBean running = new DownVideoBean();
        running.setYoutubeId("xmp4");
        LiteOrmHelper.getInstance().save(running);
        assertFalse(repo.selectAllRedPoint(false).toBlocking().single());
        assertTrue(DataSource.isDowbload());
        assertEquals(1, DataHolder.getInstance().getTaskDownSize());

        DownVideoBean done = new DownVideoBean();
        done.setYoutubeId("ymp3");
        // A finished download is not added to the running count, which stays 1. Here read=true
        // marks it unseen.
        done.downStatus = DownVideoBean.STATUS_DONE;
        done.setRead(true);
        LiteOrmHelper.getInstance().save(done);
        assertTrue(repo.selectAllRedPoint(false).toBlocking().single());
        assertEquals(1, DataHolder.getInstance().getTaskDownSize());

        // as the player screen does once the song is shown
        DownVideoBean seen = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownVideoBean.class)
                .whereEquals("downStatus", 8).whereAppendAnd().whereEquals("youtube_id", "ymp3")).get(0);
        // Clearing read marks the finished song as seen, so the red point goes.
        seen.setRead(false);
        LiteOrmHelper.getInstance().update(seen, ConflictAlgorithm.Replace);
        assertFalse(repo.selectAllRedPoint(true).toBlocking().single());
    }

    @Test
    public void loginUploadsCountEachKindOfLocalList() {
        repo.setSongAsFavorite(song("a"), true).toBlocking().single();
        PlayList own = new PlayList();
        own.name = "Mine";
        repo.create(own).toBlocking().single();
        PlayList album = new PlayList();
        // An album with an id counts as a favourite playlist; a list with only a name counts as an
        // own list.
        album.albumId = "102";
        repo.create(album).toBlocking().single();
        YtbFavVideo video = new YtbFavVideo();
        video.youtube_id = "v1";
        LiteOrmHelper.getInstance().save(video);

        // Counts are in the order favourite songs, own lists, favourite albums, YouTube playlists,
        // YouTube channels. The YtbFavVideo adds to none of them and comes back only through
        // queueFavYtbVideos.
        PlayListAllBean all = repo.getSyncDatas().toBlocking().single();
        assertEquals(Arrays.asList(1, 1, 1, 0, 0), Arrays.asList(all.getFav_song_pl(), all.getOwn_create_pl(),
                all.getFav_playlist(), all.getFav_ytb_playlist(), all.getFav_ytb_channel()));
        // Album ids go up as a JSON array string.
        assertEquals("[\"102\"]", all.getFav_playlist_info());
        PushAllBean push = repo.getSyncDatasPush().toBlocking().single();
        assertEquals(Collections.singletonList("a"), push.fav_songs);
        assertEquals(Collections.singletonList("Mine"), push.own_playlists);
        assertEquals("v1", repo.queueFavYtbVideos().toBlocking().single().get(0).youtube_id);
    }

    @Test
    public void localMusicIsScannedAndFoldersBecomePlaylists() {
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        List<LocalMusic> found = repo.scanAndCreatePlayList(1, RuntimeEnvironment.getApplication()).toBlocking().single();
        assertEquals(1, found.size());
        assertEquals("/sdcard/Music/one.mp3", found.get(0).getLocalPath());

        repo.createPlayListFolder(new Folder("Music", found)).toBlocking().single();
        List<LocalPlayList> lists = LiteOrmHelper.getInstance().query(LocalPlayList.class);
        // The scan itself already stored a list with id 1. The folder adds a second list, named
        // after the folder and holding the scanned song.
        assertEquals(2, lists.size());
        assertEquals(1, lists.get(0).id);
        assertEquals("Music", lists.get(1).name);
        assertEquals("one", lists.get(1).getLocalMusics().get(0).getName());
    }

    /** The device's media store, with one song and one ringtone. */
    public static class FakeMedia extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // Only the music query (is_music != 0) gets a row; any other query gets an empty
            // cursor with the asked-for columns.
            if ("is_music!=?".equals(selection) && "0".equals(args[0])) {
                // Values are positional: title, then path. MatrixCursor throws if the projection
                // has a different number of columns.
                c.addRow(new Object[]{"one", "/sdcard/Music/one.mp3"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

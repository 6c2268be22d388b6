package com.lorvotia.SkyBeat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.lorvotia.SkyBeat.data.DataSource;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.localplayer.LocalMusic;
import com.lorvotia.SkyBeat.newplayer.player.BackgroundPlayerActivity;
import com.lorvotia.SkyBeat.ui.activity.LocalPlayerActivity;
import com.lorvotia.SkyBeat.ui.activity.LocalYtbEditActivity;
import com.lorvotia.SkyBeat.ui.activity.MainActivity;
import com.lorvotia.SkyBeat.ui.activity.MessageActivity;
import com.lorvotia.SkyBeat.ui.activity.SimpleBackPage;
import com.lorvotia.SkyBeat.ui.activity.SimplePageActivity;
import com.lorvotia.SkyBeat.ui.fragment.AlbumFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Opens the app's screens.
 */
public class UIHelper {
    /**
     * Plays the list in the player screen from its playingIndex; shuffled, a copy of it in a random
     * order from the start, so the given list keeps its order.
     */
    public static void gotoDetail(Context context, PlayList playList, int type, int source, boolean shuffled) {
        // Only id, name, albumId, cover and songs go into the copy. A field added to PlayList has
        // to be copied here too, or it is lost when shuffling.
        if (shuffled) {
            PlayList copy = new PlayList();
            copy.id = playList.id;
            copy.name = playList.name;
            copy.albumId = playList.albumId;
            copy.cover = playList.cover;
            copy.addSong(playList.songs, 0);
            Collections.shuffle(copy.songs);
            playList = copy;
        }
        // prepare runs on the list actually played, the copy when shuffled, before it is
        // published.
        playList.prepare();
        // The list travels through DataSource.playList, not the intent. The intent carries only
        // TYPE and MAIN_COME_FROM.
        DataSource.playList = playList;
        start(context, new Intent(context, BackgroundPlayerActivity.class).putExtra("TYPE", type).putExtra("MAIN_COME_FROM", source));
    }

    public static void gotoDetail(Context context, PlayList playList, int source) {
        // Type 0, in the list's own order.
        gotoDetail(context, playList, 0, source, false);
    }

    /**
     * Same as gotoDetail with the parameters reordered: shuffled comes before type here.
     */
    public static void gotoDetailNew(Context context, PlayList playList, int source, boolean shuffled, int type) {
        gotoDetail(context, playList, type, source, shuffled);
    }

    /** An album of the server: its songs in AlbumFragment under a toolbar with its name. */
    public static void gotoAlbum(Context context, String albumId, String name, int type, int source) {
        start(context, page(context, SimpleBackPage.ALBUM).putExtra(SimplePageActivity.TITLE, name)
                .putExtra(AlbumFragment.KEY_ID, albumId).putExtra(AlbumFragment.KEY_type, type)
                .putExtra(AlbumFragment.SOURCE_FROM, source));
    }

    public static void goMainActivity(Context context, int index) {
        start(context, new Intent(context, MainActivity.class).putExtra("GO_MAIN_INDEX", index));
    }

    public static void goMsgBox(Context context) {
        start(context, new Intent(context, MessageActivity.class));
    }

    public static void goLocalYtbEditActivity(Context context) {
        start(context, new Intent(context, LocalYtbEditActivity.class));
    }

    /** From the playing icon: the local player. */
    public static void goLocalByIcon(Context context) {
        start(context, new Intent(context, LocalPlayerActivity.class));
    }

    public static void gotoSetting(Context context) {
        start(context, page(context, SimpleBackPage.SETTING));
    }

    public static void goLocalMVDownload(Activity activity) {
        start(activity, page(activity, SimpleBackPage.DOWNLOADS));
    }

    /** The videos of a category. */
    public static void gotoProhubList(Context context, String category) {
        start(context, page(context, SimpleBackPage.VIDEO_LIST).putExtra(SimplePageActivity.TITLE, category));
    }

    public static void gotoPlayerStorageActivity(Context context, List<LocalMusic> musics, int index) {
        // Copied into an ArrayList so the Serializable putExtra takes it whatever List the caller
        // holds. LocalMusic must therefore be serializable.
        start(context, new Intent(context, LocalPlayerActivity.class)
                .putExtra("LOCAL_MUSICS", new ArrayList<>(musics)).putExtra("LOCAL_INDEX", index));
    }

    public static void gotoWebView(Activity activity, String title, String url) {
        start(activity, page(activity, SimpleBackPage.WEB).putExtra(SimplePageActivity.TITLE, title)
                .putExtra(SimplePageActivity.URL, url));
    }

    /** Queues the video's download and starts it; false when it is already queued or done. */
    public static boolean goDownLoadVideos(Activity activity, String youtubeId, String title, CallbackManager callbackManager) {
        // The key is the id with "mp4" appended, while songs use "mp3". Video and audio of one id
        // are therefore separate entries.
        return download(activity, youtubeId + "mp4", title, false);
    }

    /** Queues the song's (audio) download and starts it; false when it is already queued or done. */
    public static boolean goDownLoadSong(Activity activity, String youtubeId, String title, CallbackManager callbackManager) {
        return download(activity, youtubeId + "mp3", title, true);
    }

    private static boolean download(Context context, String key, String title, boolean audio) {
        DownVideoBean download = new DownVideoBean();
        download.setYoutubeId(key);
        download.setFileName(title);
        download.setAudio(audio);
        AddDataUtils utils = AddDataUtils.newInstance();
        // When the entry is refused, nothing is started.
        if (!utils.addDataVideo(download, context)) {
            return false;
        }
        // Starts every queued download, not only this one.
        utils.startAllDownload(context);
        return true;
    }

    private static Intent page(Context context, SimpleBackPage page) {
        // The page is passed as its getValue() under BUNDLE_KEY_PAGE.
        return new Intent(context, SimplePageActivity.class).putExtra(SimplePageActivity.BUNDLE_KEY_PAGE, page.getValue());
    }

    private static void start(Context context, Intent intent) {
        // Contexts that are not activities need a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

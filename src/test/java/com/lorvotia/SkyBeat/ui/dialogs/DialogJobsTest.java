package com.lorvotia.SkyBeat.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.google.gson.Gson;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.CloudPlayListBean;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.bean.SelfGuideBean;
import com.lorvotia.SkyBeat.data.bean.SongList;
import com.lorvotia.SkyBeat.data.bean.SwitchBean;
import com.lorvotia.SkyBeat.data.bean.TabVideoBean2;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.downservice.DownloadFileService;
import com.lorvotia.SkyBeat.localplayer.AudioPlayer;
import com.lorvotia.SkyBeat.localplayer.Folder;
import com.lorvotia.SkyBeat.localplayer.LocalMusic;
import com.lorvotia.SkyBeat.localplayer.LocalPlayList;
import com.lorvotia.SkyBeat.ui.activity.LocalPlayerActivityTest;
import com.lorvotia.SkyBeat.ui.activity.SimpleBackPage;
import com.lorvotia.SkyBeat.ui.adapter.AddToAdapter2;
import com.lorvotia.SkyBeat.ui.activity.SimplePageActivity;
import com.lorvotia.SkyBeat.ui.popwindow.DownMyApp;
import com.lorvotia.SkyBeat.ui.popwindow.FavAndListsDialog;
import com.lorvotia.SkyBeat.ui.popwindow.PlayListsDialog;
import com.lorvotia.SkyBeat.util.Config;
import com.lorvotia.SkyBeat.util.SPUtil;
import com.lorvotia.SkyBeat.util.ShareUtils;
import com.lorvotia.SkyBeat.util.SharedPreferencesUtil;

import org.junit.Test;
import org.reactivestreams.Subscriber;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Each remaining dialog opened and driven to its result, with the refusals it checks. */
public class DialogJobsTest extends ServerDialogTest {
    /** The next screen started, from the activity or the app. */
    private Intent started() {
        // A dialog may start its screen from either context, so both are checked. The result is
        // null when neither started one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Intent startedPage(SimpleBackPage page) {
        Intent intent = started();
        assertEquals(SimplePageActivity.class.getName(), intent.getComponent().getClassName());
        // The page travels as an int extra holding the enum's value.
        assertEquals(page.getValue(), intent.getIntExtra(SimplePageActivity.BUNDLE_KEY_PAGE, -1));
        return intent;
    }

    @Test
    public void coinsBuyADayWithoutAdsOnlyWhenThereAreEnough() {
        // No coins are stored yet, so the consume is refused. The dialog closes and the need-coins
        // dialog opens in its place.
        Enough150Dialog shortOf = new Enough150Dialog(activity);
        show(shortOf);
        click(shortOf, R.id.btn_consume);
        assertFalse(shortOf.isShowing());
        assertFalse(ShareUtils.isVIP());
        NeedCoinsDialog need = (NeedCoinsDialog) ShadowDialog.getLatestDialog();
        assertTrue(need.isShowing());
        click(need, R.id.btn_get_free);
        Intent main = started();
        assertEquals(3, main.getIntExtra("GO_MAIN_INDEX", 0));

        // A day costs 150 coins, so 200 leaves 50.
        SharedPreferencesUtil.setInt(activity, "USER_COINS", 200);
        Enough150Dialog enough = new Enough150Dialog(activity);
        show(enough);
        click(enough, R.id.btn_consume);
        assertEquals(50, SharedPreferencesUtil.getInt(activity, "USER_COINS", 0));
        assertTrue(ShareUtils.isVIP());
        assertEquals(activity.getString(R.string.remove_ads_24_hours), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadRowFollowsTheServersSwitches() throws Exception {
        final Enough150Dialog asked = new Enough150Dialog(activity);
        show(asked);
        // The dialog stores PLAY_BACK_CHOOSE from the server's answer. Stored as 1, it hides the
        // download row.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (int) SPUtil.getData(activity, "PLAY_BACK_CHOOSE", -1) == 1;
            }
        });
        assertEquals(View.GONE, asked.findViewById(R.id.ll_down).getVisibility());

        // A stored 0 shows the row.
        SPUtil.saveData(activity, "PLAY_BACK_CHOOSE", 0);
        Enough150Dialog chosen = new Enough150Dialog(activity);
        show(chosen);
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.ll_down).getVisibility());

        // An answer with empty tabs leaves the row to the stored switch.
        SPUtil.saveData(activity, "PLAY_BACK_CHOOSE", -1);
        // Overriding addSubscription hands the dialog a fixed answer in place of a request.
        Enough150Dialog empty = new Enough150Dialog(activity) {
            @Override
            public <T> void addSubscription(Flowable<T> flowable, Subscriber<T> subscriber) {
                ((Flowable<T>) Flowable.just(new Gson().fromJson("{\"status\":200,\"data\":{\"tab1\":{\"data\":[]},\"tab2\":{\"data\":[]}}}", SwitchBean.class))).subscribe(subscriber);
            }
        };
        show(empty);
        assertEquals(View.GONE, empty.findViewById(R.id.ll_down).getVisibility());
    }

    @Test
    public void appShareSendsTheServersTextAndLink() throws Exception {
        final FullScreenShareDialog dialog = new FullScreenShareDialog(activity, CallbackManager.Factory.create());
        show(dialog);
        // The click is repeated inside the wait because the share text arrives after the dialog
        // shows. Until then there is no mail intent, or it carries other text.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                click(dialog, R.id.ll_email);
                Intent mail = started();
                return mail != null && "Listen with me on SkyBeat\nhttps://skybeat.example/get".equals(mail.getStringExtra(Intent.EXTRA_TEXT));
            }
        });
        // This share copies the text to the clipboard and opens a guide. Confirming the guide
        // without the app installed only shows a toast.
        click(dialog, R.id.ll_instagram);
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getText().toString().startsWith("Listen with me on SkyBeat\nhttps://skybeat.example/get"));
        ShareIniDialog guide = (ShareIniDialog) ShadowDialog.getLatestDialog();
        click(guide, R.id.tv_sure);
        assertEquals(activity.getString(R.string.ins_not_install), ShadowToast.getTextOfLatestToast());

        // Without the Facebook app the share goes through the SDK's own web dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        click(dialog, R.id.ll_facebook);
        assertEquals(FacebookActivity.class.getName(), started().getComponent().getClassName());

        click(dialog, R.id.iv_close2);
        assertFalse(dialog.isShowing());
    }

    private PassionDialog passion(String link) {
        // Only the link varies. Id 5 and the type fields reappear in the posts checked by the like
        // test.
        TabVideoBean2.DataBean bean = new Gson().fromJson("{\"video_id\":5,\"type\":2,\"name\":\"Clip\",\"category\":\"Dance\",\"video_link\":\""
                + link + "\"}", TabVideoBean2.DataBean.class);
        PassionDialog dialog = new PassionDialog(activity, bean, true);
        show(dialog);
        return dialog;
    }

    @Test
    public void excitingVideoIsDownloadedFromItsPage() throws Exception {
        // The download writes to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The stubs server's page carries https stream links, as the code accepts no other.
        String link = "http://127.0.0.1:" + server.getPort() + "/video/view?key=kJQP7kiw5Fk";
        PassionDialog dialog = passion(link);
        click(dialog, R.id.ll_down);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LiteOrmHelper.getInstance().query(DownVideoBean.class).isEmpty();
            }
        });
        DownVideoBean queued = LiteOrmHelper.getInstance().query(DownVideoBean.class).get(0);
        // The stored id is the link's last 15 characters, here key=kJQP7kiw5Fk.
        assertEquals(link.substring(link.length() - 15), queued.getYoutubeId());
        assertTrue(queued.url.endsWith("kJQP7kiw5Fk_720.mp4"));
        assertEquals(DownloadFileService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // A page that answers an error status takes the progress away again.
        PassionDialog missing = passion(link.replace("kJQP7kiw5Fk", "none"));
        // The listener only records progress calls. The wait ends once the progress is hidden
        // again.
        missing.setListener(new PassionDialog.IProgressListener() {
            @Override
            public void showProgress(boolean visible) {
                calls.add("progress " + visible);
            }

            @Override
            public void onReportListener() {
            }
        });
        click(missing, R.id.ll_down);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.contains("progress false");
            }
        });

        // A copy where the code looks for one is not downloaded again.
        File folder = Environment.getExternalStoragePublicDirectory(Config.getDownloadPath(activity) + "/Clip_MP4_Video/");
        // The folder and file names are built from the video name Clip, with an upper-case MP4
        // extension.
        folder.mkdirs();
        assertTrue(new File(folder, "Clip.MP4").createNewFile());
        click(passion(link), R.id.ll_down);
        assertEquals(activity.getString(R.string.already_downed_passion), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likesAndReportsArePostedAndAReportHidesTheVideos() throws Exception {
        click(passion("x"), R.id.ll_like);
        PassionDialog reported = passion("x");
        click(reported, R.id.ll_report);
        ReportDialog report = (ReportDialog) ShadowDialog.getLatestDialog();
        // Report stays disabled until a reason is chosen.
        assertFalse(report.findViewById(R.id.tv_report).isEnabled());
        click(report, R.id.ll_2);
        click(report, R.id.tv_report);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A sent report turns SHOW_PROHUB_VIDEO off.
                return !SharedPreferencesUtil.getBoolean(activity, "SHOW_PROHUB_VIDEO", true);
            }
        });
        List<String> posted = new ArrayList<>();
        for (Map<String, String> post : server.app().posts) {
            posted.add(post.get("id") + "/" + post.get("feedtype") + "/" + post.get("type"));
        }
        // One post per action, in order: the like as 5/1/0, then the report with ll_2 chosen as
        // 5/2/2.
        assertEquals("[5/1/0, 5/2/2]", posted.toString());
    }

    @Test
    public void localTrackSheetPlaysAndAddsToALocalPlaylist() throws Exception {
        // The only local playlist, so it is the one picked below.
        LocalPlayList kept = new LocalPlayList();
        kept.name = "Walks";
        LiteOrmHelper.getInstance().save(kept);
        LocalMusic music = new LocalMusic("Rain", "/music/Rain.mp3");
        final PlayOrSaveDialog sheet = new PlayOrSaveDialog(activity, music, false);
        sheet.setDelLocalListener(new PlayOrSaveDialog.IDelLocalListener() {
            @Override
            public void onDeleteLocalMv(String address) {
                calls.add("delete " + address);
            }

            @Override
            public void onRenameLocalMv(String address) {
                calls.add("rename " + address);
            }
        });
        show(sheet);
        click(sheet, R.id.ll_play);
        LocalPlayerActivityTest.playsThrough(started(), "/music/Rain.mp3", "Rain");
        // Stopped so that playback from the shared player does not run on into the later steps.
        AudioPlayer.get().stopPlayer();
        // Each action is taken from a fresh show of the same sheet.
        show(sheet);
        click(sheet, R.id.ll_delete);
        // Delete passes the address to the listener, and rename is never called.
        assertEquals("[delete /music/Rain.mp3]", calls.toString());

        show(sheet);
        click(sheet, R.id.ll_save);
        pickTheOnlyPlaylist(ShadowDialog.getLatestDialog());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Saving also closes the sheet.
                return LiteOrmHelper.getInstance().query(LocalPlayList.class).get(0).localMusics.size() == 1 && !sheet.isShowing();
            }
        });
    }

    @Test
    public void folderSheetPlaysTheFolderAsAPlaylist() throws Exception {
        Folder folder = new Folder("Jazz", Arrays.asList(new LocalMusic("A", "/jazz/A.mp3"), new LocalMusic("B", "/jazz/B.mp3")));
        PlaySaveFolderDialog sheet = new PlaySaveFolderDialog(activity, folder);
        show(sheet);
        click(sheet, R.id.ll_play);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Playing a folder first saves it as a local playlist named after the folder.
                return LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalPlayList.class).whereEquals("name", "Jazz")).size() == 1;
            }
        });
        final Intent[] play = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The player screen may start only after the save. started() consumes the intent,
                // so the wait keeps the one it finds.
                return (play[0] = started()) != null;
            }
        });
        LocalPlayerActivityTest.playsThrough(play[0], "/jazz/A.mp3", "A");
        // next moving to B shows that both files were queued in folder order.
        AudioPlayer.get().next();
        assertEquals("/jazz/B.mp3", AudioPlayer.get().getPlayMusic().getPath());
        AudioPlayer.get().stopPlayer();
    }

    @Test
    public void downloadSheetAddsTheFileToANewPlaylist() throws Exception {
        File file = new File(activity.getFilesDir(), "Song.mp3");
        assertTrue(file.createNewFile());
        DownVideoBean bean = new DownVideoBean();
        bean.address = file.getAbsolutePath();
        bean.setFileName("Song");
        bean.setYoutubeId("dQw4w9WgXcQ");
        PlayOrSaveNewDialog sheet = new PlayOrSaveNewDialog(activity, bean, true);
        show(sheet);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_ytb).getVisibility());
        click(sheet, R.id.ll_save);
        // The new-playlist row asks for a name in an alert dialog whose view is the EditText.
        click(ShadowDialog.getLatestDialog(), R.id.ll_new_playlist);
        android.app.AlertDialog name = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(name).getView()).setText("Saved");
        name.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<LocalPlayList> saved = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalPlayList.class).whereEquals("name", "Saved"));
                // The new playlist's one track points at the file's absolute path.
                return saved.size() == 1 && file.getAbsolutePath().equals(saved.get(0).localMusics.get(0).getLocalPath());
            }
        });
    }

    private void rate(float stars) {
        RateStarDialog dialog = new RateStarDialog(activity);
        show(dialog);
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        click(dialog, R.id.btn_rate);
    }

    @Test
    public void ratingOpensTheStoreOrTheFeedbackAndNeedsAStar() {
        // Zero stars is refused, and RATE_5_STAR stays unset.
        rate(0);
        assertEquals(activity.getString(R.string.not_choose_star_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreferencesUtil.getBoolean(activity, "RATE_5_STAR", false));

        // Three stars opens feedback and grants no VIP.
        rate(3);
        startedPage(SimpleBackPage.FEEDBACK);
        assertFalse(ShareUtils.isVIP());

        // Five stars records RATE_5_STAR, grants VIP and opens the app's store page.
        rate(5);
        assertTrue(SharedPreferencesUtil.getBoolean(activity, "RATE_5_STAR", false));
        assertTrue(ShareUtils.isVIP());
        assertEquals("https://play.google.com/store/apps/details?id=com.lorvotia.SkyBeat", started().getDataString());
    }

    @Test
    public void playerAsksForARatingEveryFifthTimeUntilRated() {
        // Four calls show nothing, and the fifth shows the rating dialog.
        for (int i = 0; i < 4; i++) ShareUtils.adjustRate(activity);
        assertNull(ShadowDialog.getLatestDialog());
        ShareUtils.adjustRate(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateStarDialog);
    }

    @Test
    public void songMenuDownloadsOnceAndSharesTheSong() {
        SharedPreferencesUtil.setBoolean(activity, "DOWNLOAD_MODE", true);
        SongList song = new SongList("Morning", "Birds", "", "3:00", "dQw4w9WgXcQ");
        // The same song is downloaded from two menus. Only one row is queued, and the second
        // attempt gets the already-in-downloads toast.
        for (int i = 0; i < 2; i++) {
            PlayListsDialog menu = new PlayListsDialog(activity, null, song);
            show(menu);
            click(menu, R.id.ll_down);
        }
        assertEquals(1, LiteOrmHelper.getInstance().query(DownVideoBean.class).size());
        assertEquals(activity.getString(R.string.already_in_downloads), ShadowToast.getTextOfLatestToast());

        PlayListsDialog menu = new PlayListsDialog(activity, null, song);
        menu.setListener(new PlayListsDialog.OptionListener() {
            @Override
            public void onToPlayListSuccess(boolean flag) {
                calls.add("to playlist " + flag);
            }
        });
        show(menu);
        // Save opens the playlist picker and reports true to the listener.
        click(menu, R.id.ll_save);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FavAndListsDialog);
        assertEquals("[to playlist true]", calls.toString());
    }

    @Test
    public void leavingDialogsCloseTheScreenOrOpenFeedback() {
        BackFeedbackDialog feedback = new BackFeedbackDialog(activity);
        show(feedback);
        click(feedback, R.id.tv_sure);
        startedPage(SimpleBackPage.FEEDBACK);
        // Feedback leaves the screen open. The exit dialog below is what finishes it.
        assertFalse(activity.isFinishing());

        AdExitDialog exit = new AdExitDialog(activity, "exit-placement");
        show(exit);
        assertEquals(View.VISIBLE, exit.findViewById(R.id.ll_ad).getVisibility());
        click(exit, R.id.tv_sure);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownAppGuideOpensItsStoreLink() {
        SelfGuideBean.DataBean guide = new Gson().fromJson("{\"status\":1,\"name\":\"Radio\",\"link\":\"market://details?id=radio\"}", SelfGuideBean.DataBean.class);
        DownMyApp dialog = new DownMyApp(activity, guide);
        show(dialog);
        click(dialog, R.id.tv_sure);
        // The guide's link is opened as given.
        assertEquals("market://details?id=radio", started().getDataString());
    }

    @Test
    public void rewardPromptShowsProgressWhileTheVideoLoads() {
        DownRewardDialog dialog = new DownRewardDialog(activity, "Download", "Watch a video", "It is short", new DownRewardDialog.IRewardListener() {
            @Override
            public void onWatch(DownRewardDialog dialog) {
                calls.add("watch");
            }

            @Override
            public void onClose() {
                calls.add("close");
            }
        });
        show(dialog);
        click(dialog, R.id.ll_go_watch);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progressbar).getVisibility());
        click(dialog, R.id.iv_close);
        // Watch notifies the listener and shows progress. Close notifies it again and dismisses
        // the dialog.
        assertEquals("[watch, close]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cloudPlaylistRowsShowNameAndSongCount() {
        CloudPlayListBean.DataBean.PlaylistsBean list = new Gson().fromJson("{\"name\":\"Road trip\",\"songs_cnts\":12}",
                CloudPlayListBean.DataBean.PlaylistsBean.class);
        View row = new AddToAdapter2(activity, Arrays.asList(list)).getView(0, null, null);
        assertEquals("Road trip", ((TextView) row.findViewById(R.id.tv_playlist_name)).getText().toString());
        // songs_cnts 12 shows as 12 songs.
        assertEquals("12 songs", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
    }
}

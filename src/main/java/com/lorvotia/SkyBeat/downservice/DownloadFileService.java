package com.lorvotia.SkyBeat.downservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.util.Config;
import com.shapps.mintubeapp.utils.RxBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the queue: ALL_START fetches each unfinished download, a YouTube one through the video
 * site's info page (the setting video_site_url), others from their own address, into the app's
 * download folders (audio, video, or pages' videos); ALL_STOP stops after the file in hand. Each
 * finished file is marked done and unseen, and announced with DOWNLOAD_END and RxBus "DOWN_POINT".
 */
public class DownloadFileService extends Service {
    public static final String ALL_START = "ALL_START";
    public static final String ALL_STOP = "ALL_STOP";
    public static final String DOWNLOAD_END = "com.emiao.down.DOWNLOAD_END";
    private static final String TAG = "DownloadFileService";
    /**
     * A single thread, so files download one after another and a second ALL_START queues behind a
     * running one instead of overlapping it.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * volatile because it is set on the main thread and read by the worker between files.
     */
    private volatile boolean stopped;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called on every start, whatever the action, so a service started in the foreground
        // always calls startForeground.
        startForeground(1, notification());
        // A null intent or any other action only shows the notification.
        if (intent != null && ALL_STOP.equals(intent.getAction())) {
            // The worker sees this at its next file; the file in hand still finishes.
            stopped = true;
            stopSelf();
        } else if (intent != null && ALL_START.equals(intent.getAction())) {
            // Clears an earlier stop so the new run goes ahead.
            stopped = false;
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    downloadAll();
                }
            });
        }
        // The system does not restart the service after killing it; the queue waits for the next
        // ALL_START.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // shutdown does not interrupt the worker, so a file being fetched still completes.
        stopped = true;
        worker.shutdown();
        super.onDestroy();
    }

    private Notification notification() {
        // Notification channels exist only from API 26; below that, the channel id passed to the
        // builder is not used.
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("download", getString(R.string.downloading), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, "download").setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.downloading)).build();
    }

    private void downloadAll() {
        // The queue is read once per run, so downloads added later wait for the next ALL_START.
        for (DownVideoBean download : LiteOrmHelper.getInstance().query(DownVideoBean.class)) {
            // Checked only between files, so a stop never cuts a file short.
            if (stopped) {
                return;
            }
            // Finished downloads are skipped, so running the queue again fetches only the rest.
            if (download.downStatus != DownVideoBean.STATUS_DONE) {
                try {
                    download(download);
                    // Announced only after the file has been moved into place and its row saved.
                    sendBroadcast(new Intent(DOWNLOAD_END));
                    RxBus.getInstance().post("DOWN_POINT");
                } catch (IOException e) {
                    Log.w(TAG, "download " + download.getYoutubeId() + " failed, stays queued: " + e);
                }
            }
        }
        // Reached once the whole queue has been tried. After ALL_STOP the run returns early, and
        // stopSelf has already been called there.
        stopSelf();
    }

    private void download(DownVideoBean download) throws IOException {
        // Uses the download's own address if it has one, and otherwise a YouTube stream looked up
        // by its id.
        String url = download.url != null ? download.url : streamUrl(download);
        // The last path segment and its ending. For example, ".../b/song.m4a" gives "song.m4a" and
        // the suffix ".m4a"; with no dot there is no suffix.
        String name = url.substring(url.lastIndexOf('/') + 1);
        String suffix = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        // videofrom 2 goes to the pages' folder; otherwise the audio flag picks the audio or the
        // video folder.
        String folder = download.getVideofrom() == 2 ? Config.getDownloadPath(this)
                : download.isAudio() ? Config.getAudioPath(this) : Config.getVideoPath(this);
        // The Config folder is resolved under the root of shared external storage.
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        // Falls back to the id so the file always has a name.
        String title = download.getTitle() != null ? download.getTitle() : download.getYoutubeId();
        // Drops the characters \ / : * ? " < > | and #. For example, "AC/DC: Live?" becomes "ACDC
        // Live".
        String clean = title.replaceAll("[\\\\/:*?\"<>|#]", "");
        if (download.getVideofrom() == 2) {
            // Exciting videos go where PassionDialog looks for them: title_MP4_<video>/title.MP4.
            dir = new File(dir, clean + "_MP4_" + getString(R.string.text_video));
            // Upper-case ".MP4" to match that lookup, whatever ending the URL has.
            suffix = ".MP4";
        }
        File file = new File(dir, clean + suffix);
        // Writing to a temp name first means the final name never holds a half-written file.
        File temp = new File(file.getPath() + Config.getSuffTemp());
        // The download fails only if the folder neither exists nor can be made.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        // open throws on any status but 200, so an error page is never saved as the file.
        HttpURLConnection connection = open(url);
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            // read blocks for at least one byte and returns -1 at the end, so the loop stops only
            // at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The streams close before this runs, and the connection is released whether the copy
            // worked or not.
            connection.disconnect();
        }
        // If this fails, the temp file stays behind and the item stays queued.
        if (!temp.renameTo(file)) {
            throw new IOException("cannot move " + temp);
        }
        // The row is saved only after the file is in place, so a failure before this point leaves
        // the item unfinished.
        download.address = file.getPath();
        download.downStatus = DownVideoBean.STATUS_DONE;
        // Marks the download as finished and not yet looked at, by DownVideoBean's rule for read.
        download.setRead(true);
        // Replace overwrites the row with the same id.
        LiteOrmHelper.getInstance().update(download, ConflictAlgorithm.Replace);
    }

    /** The audio or video stream of a YouTube download (its id less the "mp3"/"mp4" ending). */
    private String streamUrl(DownVideoBean download) throws IOException {
        String id = download.getYoutubeId();
        // Drops the 3-letter ending. For example, "abc123mp3" gives "abc123"; an id shorter than 3
        // characters throws.
        id = id.substring(0, id.length() - 3);
        // "watch?v=" is appended directly, so video_site_url must end in '/'.
        HttpURLConnection connection = open(getString(R.string.video_site_url) + "watch?v=" + id);
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject info = new JsonParser().parse(in).getAsJsonObject();
            // Takes the first entry of audioStreams or videoStreams, depending on the audio flag.
            return info.getAsJsonArray(download.isAudio() ? "audioStreams" : "videoStreams")
                    .get(0).getAsJsonObject().get("url").getAsString();
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        // openConnection does not connect yet; getResponseCode makes the request and follows
        // redirects by default.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            connection.disconnect();
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        return connection;
    }
}

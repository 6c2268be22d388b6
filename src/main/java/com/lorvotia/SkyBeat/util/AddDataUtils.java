package com.lorvotia.SkyBeat.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.lorvotia.SkyBeat.data.DataHolder;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.downservice.DownloadFileService;

/** Puts downloads in the queue and starts the download service on it. */
public class AddDataUtils {

    public static AddDataUtils newInstance() {
        return new AddDataUtils();
    }

    /** Queues the download; false when the same one is already queued or done. */
    public boolean addDataVideo(DownVideoBean download, Context context) {
        // Duplicates are found by youtube_id alone; any row with it, queued or finished, blocks
        // the new one.
        if (!LiteOrmHelper.getInstance().query(QueryBuilder.create(DownVideoBean.class)
                .whereEquals("youtube_id", download.getYoutubeId())).isEmpty()) {
            return false;
        }
        LiteOrmHelper.getInstance().save(download);
        return true;
    }

    public void startAllDownload(Context context) {
        Intent intent = new Intent(context, DownloadFileService.class).setAction(DownloadFileService.ALL_START);
        // From Android 8 a background start must be a foreground-service start, and the service
        // must then call startForeground soon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** From the main screen: resumes the queue if anything in it is unfinished. */
    public void startMainAllDownload(Context context) {
        // Does nothing while the unfinished count is 0.
        if (DataHolder.getInstance().getTaskDownSize() > 0) {
            startAllDownload(context);
        }
    }
}

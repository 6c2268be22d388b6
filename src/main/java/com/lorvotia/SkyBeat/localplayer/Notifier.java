package com.lorvotia.SkyBeat.localplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.ui.activity.MainActivity;

/** The local player's notification: the song that plays; a tap opens the local player through the main screen. */
public class Notifier {
    private static final int NOTIFICATION_ID = 0x111;
    private static final String CHANNEL = "local_player";
    private static final Notifier INSTANCE = new Notifier();

    public static Notifier get() {
        return INSTANCE;
    }

    void showPlay(Music music) {
        NotificationManager manager = manager();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    App.getInstance().getString(R.string.music_player), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(App.getInstance(), CHANNEL);
        } else {
            builder = new Notification.Builder(App.getInstance());
        }
        manager.notify(NOTIFICATION_ID, builder.setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(music.getTitle()).setContentText(music.getArtist()).setOngoing(true)
                .setContentIntent(tap("navigate_localplaying")).build());
    }

    /** A player notification's tap: the main screen with the action that it answers by opening that player's screen. */
    public static PendingIntent tap(String action) {
        return PendingIntent.getActivity(App.getInstance(), 0,
                new Intent(App.getInstance(), MainActivity.class).setAction(action), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void cancelAll() {
        manager().cancel(NOTIFICATION_ID);
    }

    private static NotificationManager manager() {
        return (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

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
    /**
     * Differs from the background player's 0x112, so neither notification replaces the other.
     */
    private static final int NOTIFICATION_ID = 0x111;
    private static final String CHANNEL = "local_player";
    private static final Notifier INSTANCE = new Notifier();

    public static Notifier get() {
        return INSTANCE;
    }

    void showPlay(Music music) {
        // Ongoing, so it cannot be swiped away; cancelAll removes it.
        manager().notify(NOTIFICATION_ID, builder(App.getInstance(), CHANNEL)
                .setContentTitle(music.getTitle()).setContentText(music.getArtist()).setOngoing(true)
                .setContentIntent(tap("navigate_localplaying")).build());
    }

    /** A player notification on its channel (made, on Android 8 and later, under the name "music player"). */
    public static Notification.Builder builder(Context context, String channel) {
        // Channels only exist from Android 8 on, so older systems get a builder with no channel.
        if (Build.VERSION.SDK_INT < 26) {
            return new Notification.Builder(context).setSmallIcon(android.R.drawable.ic_media_play);
        }
        // Creating a channel that exists again only updates its name, so this can run for every
        // notification.
        manager().createNotificationChannel(new NotificationChannel(channel, context.getString(R.string.music_player), NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(context, channel).setSmallIcon(android.R.drawable.ic_media_play);
    }

    /** A player notification's tap: the main screen with the action that it answers by opening that player's screen. */
    public static PendingIntent tap(String action) {
        // Intents that differ in action are told apart, so the two players' taps, both with
        // request code 0, do not overwrite each other.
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

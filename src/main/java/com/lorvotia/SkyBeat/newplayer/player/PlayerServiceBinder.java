package com.lorvotia.SkyBeat.newplayer.player;

import android.os.Binder;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Binder that hands out the player, held by a weak reference.
 * */
public class PlayerServiceBinder extends Binder {
    /**
     * Weak, so handing out the binder does not keep the player alive; getPlayerInstance may return
     * null.
     */
    private WeakReference<BasePlayer> reference;

    PlayerServiceBinder(@NonNull BasePlayer player) {
        reference = new WeakReference<>(player);
    }

    public BasePlayer getPlayerInstance() {
        return reference.get();
    }
}

package com.lorvotia.SkyBeat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.shapps.mintubeapp.utils.RxBus;

/**
 * Receives "com.lorvotia.SkyBeat.REDPOINT" (new content somewhere) and tells the screens on the
 * bus, so the main screen refreshes its red points.
 */
public class RedPointReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are not read; subscribers match on the string "RX_RED_POINT".
        RxBus.getInstance().post("RX_RED_POINT");
    }
}

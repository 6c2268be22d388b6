package com.lorvotia.SkyBeat.ui.popwindow;

import android.content.Context;

import com.lorvotia.SkyBeat.ui.dialogs.ProgressDialogs;

/** The main screen's loading dialog while playlists are uploaded: the app's frameless progress dialog. */
public class LoadingDialog extends ProgressDialogs {
    /**
     * Takes only the context; everything it shows and does comes from ProgressDialogs.
     */
    public LoadingDialog(Context context) {
        super(context);
    }
}

package com.galtavo.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lorvotia.SkyBeat.R;

/**
 * The SDK's end-user licence agreement: shown until the user accepts it, at most once a day, and
 * the display state (last shown, times shown) is kept between starts.
 */
public final class GaltaVoApplication {
    private static final String PREFS = "galtavo_eula";
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private GaltaVoApplication() {
    }

    public static void showEulaDialog(Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        DialogDisplayState state = new DialogDisplayState(prefs.getLong("last_shown", 0), prefs.getInt("show_count", 0));
        long now = System.currentTimeMillis();
        // Returns when the screen is closing, once the agreement is accepted, or within a day of
        // the last showing. With no record, last_shown is 0, so the first call always shows the
        // dialog.
        if (activity.isFinishing() || prefs.getBoolean("accepted", false) || now - state.getLastShownTimeMillis() < DAY) {
            return;
        }
        // The showing is recorded before the dialog opens, so another call within the day returns
        // early even while this dialog is still up.
        prefs.edit().putLong("last_shown", now).putInt("show_count", state.getShowCount() + 1).apply();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.eula_title)
                .setMessage(R.string.eula_message)
                .setCancelable(false)
                .setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("accepted", true).apply();
                    }
                })
                .show();
    }
}

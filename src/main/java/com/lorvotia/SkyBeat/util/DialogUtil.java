package com.lorvotia.SkyBeat.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;

/** The app's small confirmation dialogs; the caller shows them and dismisses them in its listeners. */
public class DialogUtil {

    /** A dialog with an optional title, a message and two buttons. */
    public static Dialog showSignOutDialog(Context context, String title, boolean cancelable, int msgRes, int cancelRes,
                                           int okRes, View.OnClickListener ok, View.OnClickListener cancel) {
        Dialog dialog = new Dialog(context);
        // Window features must be asked for before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sign_out);
        dialog.setCancelable(cancelable);
        TextView titleView = dialog.findViewById(R.id.tv_sign_out_title);
        titleView.setText(title);
        // A null or empty title hides the title row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.tv_sign_out_msg)).setText(msgRes);
        Button cancelButton = dialog.findViewById(R.id.btn_sign_out_cancel);
        cancelButton.setText(cancelRes);
        cancelButton.setOnClickListener(cancel);
        Button okButton = dialog.findViewById(R.id.btn_sign_out_ok);
        okButton.setText(okRes);
        okButton.setOnClickListener(ok);
        return dialog;
    }

    public static Dialog showSignOutDialog(Context context, int msgRes, int cancelRes, int okRes,
                                           View.OnClickListener ok, View.OnClickListener cancel) {
        // An empty title hides the title row; back or an outside tap can cancel.
        return showSignOutDialog(context, "", true, msgRes, cancelRes, okRes, ok, cancel);
    }

    /** Tells, after the first favourite song, where the favourites are kept. */
    public static void showFavDialog(Activity activity) {
        // Built and shown at once; the OK button only closes it.
        new AlertDialog.Builder(activity).setMessage(R.string.fav_first_tip).setPositiveButton(android.R.string.ok, null).show();
    }
}

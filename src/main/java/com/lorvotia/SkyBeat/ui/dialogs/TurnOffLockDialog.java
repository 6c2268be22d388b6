package com.lorvotia.SkyBeat.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.util.PointEvent;
import com.lorvotia.SkyBeat.util.SPUtil;
import com.lorvotia.SkyBeat.util.ToastUtil;
import com.lorvotia.SkyBeat.util.UiUtils;

/**
 * Asked from a lock screen's "more" button: turning the lock-screen player off stores
 * "USER_SELF_SHOW_LOCK" = 0 (the main screen reads 1 as on) and closes the lock screen.
 */
public class TurnOffLockDialog extends BaseDialog {

    public TurnOffLockDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_turn_off_lock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listenToClicks(R.id.tv_cancel, R.id.tv_sure);
    }

    @Override
    protected void onClicked(View view) {
        // Either button closes the dialog first. Cancel does nothing else.
        dismiss();
        if (view.getId() == R.id.tv_sure) {
            PointEvent.youngtunes_lock_screen_cl(8);
            SPUtil.saveData(context, "USER_SELF_SHOW_LOCK", 0);
            ToastUtil.showToast(context, UiUtils.getString(R.string.lock_screen_off));
            // The lock screen is closed only when the dialog was built on an Activity. From any
            // other context only the setting and the toast take effect.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }
}

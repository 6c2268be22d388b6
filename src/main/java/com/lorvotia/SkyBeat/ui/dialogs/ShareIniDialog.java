package com.lorvotia.SkyBeat.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.content.Intent;
import android.view.View;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.util.ToastUtil;
import com.lorvotia.SkyBeat.util.UiUtils;

/**
 * Guide shown after the share text was copied for Instagram: "go" opens Instagram to paste it in
 * (a toast when it is not installed), then tells the listener.
 */
public class ShareIniDialog extends BaseDialog {
    /**
     * Optional; nobody is told when it is unset.
     */
    private ICallBackDown listener;

    public interface ICallBackDown {
        void onGoInstgram();
    }

    public ShareIniDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    public void setListener(ICallBackDown listener) {
        this.listener = listener;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_share_ins;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listenToClicks(R.id.tv_cancel, R.id.tv_sure);
    }

    @Override
    protected void onClicked(View view) {
        // Dismissed on either button; only tv_sure goes on.
        dismiss();
        if (view.getId() != R.id.tv_sure) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.instagram.android");
        if (intent == null) {
            ToastUtil.showToast(context, UiUtils.getString(R.string.ins_not_install));
        } else {
            context.startActivity(intent);
        }
        // The listener hears even when Instagram is not installed.
        if (listener != null) {
            listener.onGoInstgram();
        }
    }
}

package com.lorvotia.SkyBeat.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;

/**
 * "Watch a video to download": shows the texts it is given; "go watch" shows the progress while
 * the caller loads and plays the reward video, close gives up.
 */
public class DownRewardDialog extends BaseDialog {
    TextView tvGoWatch;
    ProgressBar progressBar;
    TextView tvTitle;
    TextView tvMsg;
    TextView tvSubMsg;

    private final String title;
    private final String msg;
    private final String subMsg;
    private final IRewardListener listener;

    public interface IRewardListener {
        void onWatch(DownRewardDialog dialog);

        void onClose();
    }

    public DownRewardDialog(Context context, String title, String msg, String subMsg, IRewardListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.title = title;
        this.msg = msg;
        this.subMsg = subMsg;
        this.listener = listener;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_down_reward;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText(title);
        tvMsg.setText(msg);
        tvSubMsg.setText(subMsg);
    }

    void onWatchClickListener() {
        progressBar.setVisibility(View.VISIBLE);
        // Disabled so a second tap cannot start another load. Nothing here enables it again or
        // hides the progress; the caller gets the dialog to finish up.
        tvGoWatch.setEnabled(false);
        listener.onWatch(this);
    }

    void onCloseclickListener() {
        // Dismissed before the listener hears, so onClose runs with the dialog already closed.
        dismiss();
        listener.onClose();
    }
}

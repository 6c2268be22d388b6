/*
 * A two-button prompt whose tip text depends on isDown. Cancel and buy each notify an optional
 * IBuyVipListener and close the dialog.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvotia.SkyBeat.R;

public class GetVipDialog extends BaseDialog {
    private IBuyVipListener listener;
    /**
     * Stays false with the two-argument constructor, which selects buy_dialog_tip.
     */
    private boolean isDown;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_get_free)
    TextView tvBuy;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    /**
     * listener may be null, and both click handlers check it before calling it.
     */
    public GetVipDialog(Context context, IBuyVipListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.listener = listener;
    }

    public GetVipDialog(Context context, boolean isDown, IBuyVipListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.listener = listener;
        this.isDown = isDown;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isDown) {
            tvTip.setText(R.string.vip_down_feature);
        } else {
            tvTip.setText(R.string.buy_dialog_tip);
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls the listener only while the dialog is showing. Buy, below, always
                // calls it first and then dismisses only if the dialog is showing.
                if (isShowing()) {
                    if (listener != null) {
                        listener.onCancelClickListener();
                    }
                    dismiss();
                }
            }
        });

        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBuyClickListener();
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_free_trial;
    }

    /**
     * 弹窗回调
     */
    public interface IBuyVipListener {
        void onCancelClickListener();

        void onBuyClickListener();
    }
}

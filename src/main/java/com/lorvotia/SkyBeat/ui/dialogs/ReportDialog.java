/*
 * A report dialog with three mutually exclusive reason rows. Tapping a row checks its radio
 * button, unchecks the other two and enables the report button. Pressing report passes the chosen
 * reason as 1, 2 or 3 to the listener and dismisses, while cancel only dismisses. show also sizes
 * and centers the window.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.util.DevicesUtils;

public class ReportDialog extends BaseDialog {
    @BindView(R.id.rdbt_1)
    RadioButton rdbt1;
    @BindView(R.id.rdbt_2)
    RadioButton rdbt2;
    @BindView(R.id.rdbt_3)
    RadioButton rdbt3;
    @BindView(R.id.tv_report)
    TextView tvReport;

    IReportListener listener;

    public ReportDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_report;
    }

    /**
     * The window is adjusted after super.show. Its width is nine tenths of the screen width in
     * integer math, for example 1080 * 9 / 10 = 972 pixels.
     */
    @Override
    public void show() {
        super.show();
        Window win = getWindow();
        win.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = DevicesUtils.getScreenWidth(context) * 9 / 10;
        win.setAttributes(lp);

        win.setGravity(Gravity.CENTER);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_report, R.id.ll_1, R.id.ll_2, R.id.ll_3})
    public void onClickListeners(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (isShowing()) {
                    dismiss();
                }
                break;
            // The rows set all three radio buttons by hand, keeping exactly one checked.
            case R.id.ll_1:
                rdbt1.setChecked(true);
                rdbt2.setChecked(false);
                rdbt3.setChecked(false);
                tvReport.setEnabled(true);
                break;
            case R.id.ll_2:
                rdbt1.setChecked(false);
                rdbt2.setChecked(true);
                rdbt3.setChecked(false);
                tvReport.setEnabled(true);
                break;
            case R.id.ll_3:
                rdbt1.setChecked(false);
                rdbt2.setChecked(false);
                rdbt3.setChecked(true);
                tvReport.setEnabled(true);
                break;
            case R.id.tv_report: {
                // type starts at 1, so if no button is checked the listener still receives 1.
                int type = 1;
                if (rdbt1.isChecked()) {
                    type = 1;
                } else if (rdbt2.isChecked()) {
                    type = 2;
                } else if (rdbt3.isChecked()) {
                    type = 3;
                }

                if (listener != null) {
                    listener.onReportListener(type);
                }
                // dismiss runs after the listener, without the isShowing check used for cancel.
                dismiss();
            }
            break;
        }
    }

    /**
     * Receives the reason number 1, 2 or 3, matching rdbt_1 to rdbt_3.
     */
    public interface IReportListener {
        /**
         * 点击确认按钮
         */
        void onReportListener(int type);
    }

    public void setListener(IReportListener listener) {
        this.listener = listener;
    }
}

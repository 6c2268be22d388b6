/*
 * Modal dialog explaining a permission request, with a close button and a submit row. Each reports
 * to OnCallBack and then dismisses. Outside taps are ignored, and onKey consumes every key event,
 * so only the two controls can close it. A non-empty desc replaces the text of the bound title
 * view, and show sizes the window to four fifths of the screen width, centred.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.util.DevicesUtils;

/**
 * 权限说明
 */
public class PermissionPromptDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    @BindView(R.id.tv_title)
    TextView tvDesc;

    /**
     * The activity is only stored and returned here; nothing in this class reads it.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    private String desc;

    private OnCallBack onCallBack;

    public PermissionPromptDialog(Context context, String desc, OnCallBack onCallBack) {
        super(context, R.style.NoBackGroundDialog);
        this.desc = desc;
        this.onCallBack = onCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);

        // A null or empty desc keeps whatever text the layout gives the view.
        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setText(desc);
        }

    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Integer division runs first: a 1080-pixel screen gives 1080 / 5 = 216, then 216 * 4 =
        // 864. A 1083-pixel screen also gives 864.
        lp.width = DevicesUtils.getScreenWidth(context) / 5 * 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置为居中
    }

    @OnClick(R.id.btn_close)
    public void onClose() {
        if (null != onCallBack) {
            onCallBack.onCancel();
        }
        dismiss();
    }

    @OnClick(R.id.rl_submit)
    public void onSubmitClick() {
        if (null != onCallBack) {
            onCallBack.onSure();
        }
        dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes every key, including back, so the keys cannot cancel the dialog.
        return true;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_permission_prompt_dialog;
    }

    /**
     * Each button press runs exactly one of these methods, before the dialog is dismissed.
     */
    public interface OnCallBack {
        void onCancel();

        void onSure();
    }

}

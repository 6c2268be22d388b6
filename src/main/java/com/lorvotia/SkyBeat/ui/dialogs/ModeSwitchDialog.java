/*
 * Lets the user pick one of two playback modes with radio buttons and saves the pick when they
 * confirm. onCreate reads the stored choice, defaulting to 1, into choose. The radio listener
 * turns a checked button into 0 or 1 in choosed. Confirm falls back to the stored value when
 * nothing was picked, writes the result under three preference keys, shows a toast naming the
 * choice and dismisses. Cancel dismisses without saving anything.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.util.SPUtil;
import com.lorvotia.SkyBeat.util.SharedPreferencesUtil;
import com.lorvotia.SkyBeat.util.ToastUtil;

public class ModeSwitchDialog extends BaseDialog {

    private TextView tvCancle;
    private TextView tvSure;
    private RadioGroup radioGroup;
    private RadioButton rbOpen;
    private RadioButton rbClose;
    private int choose;
    /**
     * The field initializer runs after the super constructor returns, so it reads the context that
     * BaseDialog's constructor left. It is indexed by the choice value, so the array needs entries
     * for both 0 and 1.
     */
    private String[] choise = context.getResources().getStringArray(R.array.back_choices);
    /**
     * The pick made in this dialog; -1 means nothing was picked.
     */
    private int choosed = -1;

    public ModeSwitchDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.dialog_select_model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvCancle = findViewById(R.id.tv_cancel);
        tvSure = findViewById(R.id.tv_sure);
        radioGroup = findViewById(R.id.radio_group);
        rbOpen = findViewById(R.id.rb_open);
        rbClose = findViewById(R.id.rb_close);
        // The saved choice, defaulting to 1, is used only when confirm is tapped without a radio
        // pick.
        choose = (int) SPUtil.getData(context, "PLAY_BACK_CHOOSE", 1);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // rb_open maps to 0 and rb_close maps to 1. Any other id resets the pick to -1, so
                // confirm falls back to the saved value.
                switch (i) {
                    case R.id.rb_open:
                        choosed = 0;
                        break;
                    case R.id.rb_close:
                        choosed = 1;
                        break;
                    default:
                        choosed = -1;
                        break;
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with a saved value of 1 and no radio tapped, choosed becomes 1 and
                // that same value is written back.
                if (choosed == -1) {
                    choosed = choose;
                }
                SPUtil.saveData(context, "PLAY_BACK_CHOOSE", choosed);
                // DOWNLOAD_MODE is true exactly when the resulting choice is 0.
                SharedPreferencesUtil.setBoolean(context, "DOWNLOAD_MODE", (choosed == 0));
                SPUtil.saveData(getContext(), "SUPER_VIP_TEST", choosed);
                // The toast text is the tip string followed by the array entry at the chosen
                // index, for example entry 0 for rb_open.
                ToastUtil.showToast(context, context.getString(R.string.choose_toast_tip) + choise[choosed]);
                ModeSwitchDialog.this.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModeSwitchDialog.this.dismiss();
            }
        });
    }


}

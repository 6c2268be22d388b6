/*
 * A frameless, cancelable progress dialog whose single tip TextView is bound by ButterKnife in the
 * constructor and unbound on dismiss. The text setters show the tip for non-empty text and hide it
 * for null or empty text.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvotia.SkyBeat.R;

public class ProgressDialogs extends Dialog {

    @BindView(R.id.tv_progress)
    TextView tvTips;
    Unbinder unbinder;

    public ProgressDialogs(@NonNull Context context) {
        super(context, R.style.progress_dialog_no_frame);
        // Window features must be requested before setContentView, which is why this step comes
        // before the layout is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 隐藏title标题
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.setContentView(R.layout.progress_dialog);
        // Binding runs after setContentView so that tv_progress exists; tvTips stays non-null
        // until the first dismiss.
        unbinder = ButterKnife.bind(this,this);
    }

    public void setText(String content) {
        if (!TextUtils.isEmpty(content)&&tvTips != null) {
            tvTips.setText(content);
            tvTips.setVisibility(View.VISIBLE);
        } else if (tvTips != null) {
            tvTips.setVisibility(View.GONE);
        }
    }

    /**
     * A String argument picks the String overload above; other CharSequence values, such as
     * spanned text, come here and follow the same show-or-hide rule.
     */
    public void setText(CharSequence content){
        if (!TextUtils.isEmpty(content)&&tvTips != null){
            tvTips.setText(content);
            tvTips.setVisibility(View.VISIBLE);
        }else if (tvTips != null){
            tvTips.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the text overloads, this one leaves visibility alone, so a tip hidden by an earlier
     * empty text stays hidden.
     */
    public void setText(@StringRes int ResId){
        if (tvTips != null){
            tvTips.setText(ResId);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * After dismiss the views are unbound and tvTips becomes null, so later setText calls do
     * nothing. The unbinder is reset here, so the dialog can be shown and dismissed again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(unbinder!=null){
            unbinder.unbind();
            unbinder = null;
        }
    }
}

/*
 * Shown when the user lacks coins. Tapping the get-free button logs a tracking event, closes the
 * dialog if it is still open and opens the main activity with argument 3.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.util.PointEvent;
import com.lorvotia.SkyBeat.util.UIHelper;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class NeedCoinsDialog extends BaseDialog {
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_get_free)
    Button btnGetFree;

    public NeedCoinsDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_need_coins;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // throttleFirst passes the first click and drops any further clicks for 3 seconds, so a
        // double tap opens the main screen once. addDisposable keeps the subscription with the
        // dialog.
        addDisposable(RxView.clicks(btnGetFree)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        PointEvent.youngtunes_coins_noenouth_cl(1);
                        // The isShowing check skips dismiss when the dialog is already closed.
                        if (NeedCoinsDialog.this.isShowing()) {
                            NeedCoinsDialog.this.dismiss();
                        }
                        UIHelper.goMainActivity(NeedCoinsDialog.this.context, 3);
                    }
                }));
    }

}

/*
 * Offers to spend coins, in the amount held by R.integer.expend_vip, and decides whether the
 * ll_down row is visible. onCreate first runs showDownBtn, which reads stored flags and may start
 * a request whose reply sets the row's visibility and updates those flags for later openings. It
 * then wires both buttons. Consume spends the coins through ShareUtils and shows either a toast or
 * NeedCoinsDialog. Both buttons log through PointEvent and then dismiss.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.SwitchBean;
import com.lorvotia.SkyBeat.data.newnet.ApiCallback2;
import com.lorvotia.SkyBeat.data.newnet.RequestSources;
import com.lorvotia.SkyBeat.util.PointEvent;
import com.lorvotia.SkyBeat.util.SPUtil;
import com.lorvotia.SkyBeat.util.ShareUtils;
import com.lorvotia.SkyBeat.util.SharedPreferencesUtil;
import com.lorvotia.SkyBeat.util.ToastUtil;
import com.lorvotia.SkyBeat.util.UiUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;

public class Enough150Dialog extends BaseDialog {
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_consume)
    Button btnConsume;
    @BindView(R.id.ll_down)
    View down;

    public Enough150Dialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDownBtn(down);

        // throttleFirst passes the first click and ignores further clicks for 3 seconds. Clicks at
        // 0 s, 1 s and 3.5 s give two handler runs, at 0 s and 3.5 s.
        addDisposable(RxView.clicks(btnCancel)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Event argument 2 marks cancel, and the consume handler sends 1 for the
                        // same event.
                        PointEvent.youngtunes_vip_free_pop_cl(2);
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                }));

        addDisposable(RxView.clicks(btnConsume)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        PointEvent.youngtunes_vip_free_pop_cl(1);
                        // Only the boolean result picks the branch below. The consume event logs a
                        // second argument of 1 when there are enough coins and 2 when there are
                        // too few.
                        boolean isenough = ShareUtils.caculateCoinsExpend(context, UiUtils.getInteger(R.integer.expend_vip), true, false);
                        if (isenough) {
                            PointEvent.youngtunes_coin_consume_cl(1, 1);
                            PointEvent.youngtunes_coins_consume(1, UiUtils.getInteger(R.integer.expend_vip));
                            ToastUtil.showToast(context,
                                    UiUtils.getString(R.string.remove_ads_24_hours));
                        } else {
                            PointEvent.youngtunes_coin_consume_cl(1, 2);
                            // This uses the outer dialog's context, so the new dialog is built
                            // before this one is dismissed below.
                            showNotEnoughCoins(Enough150Dialog.this.context);
                        }

                        // Dismissal happens in both branches, after the toast or the shortage
                        // dialog has been shown.
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                }));
    }

    public void showNotEnoughCoins(Context context) {
        NeedCoinsDialog dialog = new NeedCoinsDialog(context);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void show() {
        super.show();
        PointEvent.youngtunes_vip_free_pop_sh();
    }

    /**
     * The request runs on the io scheduler and callbacks run on the main thread, so the visibility
     * changes in the callbacks happen on the UI thread; dismissing the dialog disposes it.
     */
    @Override
    public <T> void addSubscription(Flowable<T> flowable, Subscriber<T> subscriber) {
        // The subscriber gets items, errors and completion through method references, so its
        // onSubscribe is never called.
        addDisposable(flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber::onNext, subscriber::onError, subscriber::onComplete));
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_enough_vip;
    }

    /**
     * Sets viewDown's visibility from PLAY_BACK_CHOOSE, DOWNLOAD_MODE and PRIORITY_SWITCH_STATUS,
     * and asks the server only when they do not settle it. On a first run nothing is stored, so
     * the choice reads -1, both flags read false and the request is made. A stored 1 likewise
     * requests again on every call unless a flag has become true.
     */
    private void showDownBtn(View viewDown) {
        // -1 is the value when nothing was stored. Any non-zero value, including -1, goes into the
        // first branch.
        int card_switch = (int) SPUtil.getData(context, "PLAY_BACK_CHOOSE", -1);

        if (card_switch != 0) {
            boolean downloadMode = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
            boolean isSupportAllFile = (boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS",false);
            // If either flag is already set, the row shows without a request.
            if (isSupportAllFile || downloadMode) {
                if (viewDown != null) {
                    viewDown.setVisibility(View.VISIBLE);
                }
            } else {
                addSubscription(RequestSources.getBussinessDownLoad(), new ApiCallback2<SwitchBean>() {
                    @Override
                    public void onSuccess(SwitchBean model) {
                        // Status 200 with non-null data is needed before any tab is read. Each
                        // failed check falls back to PRIORITY_SWITCH_STATUS alone.
                        if (model != null && model.getStatus() == 200) {
                            if (model.getData() != null) {
                                // Both tabs are tested with hasItems before the next lines read
                                // index 0 of each tab's data list.
                                if (model != null && model.getData() != null && SwitchBean.TabBean.hasItems(model.getData().getTab1()) && SwitchBean.TabBean.hasItems(model.getData().getTab2())) {
                                    // Stores 0 or 1 for the next call; 0 lets later calls show the
                                    // row without a request. A missing or empty tab falls back as no data does.
                                    SPUtil.saveData(context,"PLAY_BACK_CHOOSE",model.getData().getTab2().getData().get(0).getPlay_cnt() == 6181201? 0 : 1);
                                    // An exact match with this resolution string turns on download
                                    // mode. The row shows and DOWNLOAD_MODE is saved as true, so
                                    // later calls show the row from the flag without a request.
                                    if (model.getData().getTab1().getData().get(0).getResolution().equals("15712*174")) {
                                        if (viewDown != null) {
                                            viewDown.setVisibility(View.VISIBLE);
                                        }
                                        SharedPreferencesUtil.setBoolean(context, "DOWNLOAD_MODE", true);
                                    } else {
                                        // Without that match the row follows
                                        // PRIORITY_SWITCH_STATUS, which is read again now rather
                                        // than reused from before the request. The three fallback
                                        // branches below do the same.
                                        if (viewDown != null) {
                                            if ((boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS",false)) {
                                                viewDown.setVisibility(View.VISIBLE);
                                            } else {
                                                viewDown.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } else {
                                    if (viewDown != null) {
                                        if ((boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS",false)) {
                                            viewDown.setVisibility(View.VISIBLE);
                                        } else {
                                            viewDown.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                if (viewDown != null) {
                                    if ((boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS",false)) {
                                        viewDown.setVisibility(View.VISIBLE);
                                    } else {
                                        viewDown.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            if (viewDown != null) {
                                if ((boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS",false)) {
                                    viewDown.setVisibility(View.VISIBLE);
                                } else {
                                    viewDown.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed request hides the row without checking PRIORITY_SWITCH_STATUS,
                        // unlike the fallback branches of onSuccess, and it stores nothing.
                        if (viewDown != null) {
                            viewDown.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        } else if (card_switch == 0) {
            if (viewDown != null) {
                viewDown.setVisibility(View.VISIBLE);
            }
        } else if (card_switch == 1) {
            if (viewDown != null) {
                viewDown.setVisibility(View.GONE);
            }
        } else {
            if (viewDown != null) {
                viewDown.setVisibility(View.GONE);
            }
        }
    }


}

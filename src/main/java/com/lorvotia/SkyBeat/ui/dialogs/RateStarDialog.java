/*
 * A rating dialog with a star bar and two buttons. Pressing rate with no stars shows a toast and
 * keeps the dialog open. Any rating above zero stores the RATE_5_STAR flag. A full five stars then
 * logs a coins event, calls ShareUtils.addVipTimeSelf and opens the app's store page, while lower
 * ratings open the feedback page in SimplePageActivity. After either branch the optional coins and
 * rate listeners are told and the dialog closes. The not-now button notifies cancelRate and
 * closes.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.ui.activity.SimpleBackPage;
import com.lorvotia.SkyBeat.ui.activity.SimplePageActivity;
import com.lorvotia.SkyBeat.ui.widget.ratingbar.MaterialRatingBar;
import com.lorvotia.SkyBeat.util.PointEvent;
import com.lorvotia.SkyBeat.util.ShareUtils;
import com.lorvotia.SkyBeat.util.SharedPreferencesUtil;
import com.lorvotia.SkyBeat.util.ToastUtil;
import com.lorvotia.SkyBeat.util.UiUtils;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RateStarDialog extends BaseDialog {
    @BindView(R.id.rating_bar)
    MaterialRatingBar ratingBar;
    @BindView(R.id.tv_rate_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.btn_rate)
    Button btnRate;
    @BindView(R.id.btn_no)
    Button btnNotNow;

    private IRefreshCoinsListener coinsListener;
    private ICancelRateListener cancelRateListener;

    public RateStarDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_rate_star;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both click streams go to addDisposable and are throttled with throttleFirst, so only the
        // first tap in any three-second window is handled; a quick double tap cannot start the
        // store twice.
        addDisposable(RxView.clicks(btnRate)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        float rating = ratingBar.getRating();
                        // The comparison is on a float: 0 or below keeps the dialog open, and a
                        // value such as 4.5 fails rating >= 5 and goes to feedback, so only 5 or
                        // more reaches the store branch.
                        if (rating <= 0) {
                            ToastUtil.showToast(context, UiUtils.getString(R.string.not_choose_star_tip));
                        } else {
                            SharedPreferencesUtil.setBoolean(context, "RATE_5_STAR", true);
                            if (rating >= 5) {//是5星的，跳转gp

                                PointEvent.youngtunes_coins_cl(7, UiUtils.getInteger(R.integer.rate_get_coins));

                                ShareUtils.addVipTimeSelf(false, 0);
                                gotoGP();
                            } else {//1..4星的，跳转反馈
                                gotoDetail(context, SimpleBackPage.FEEDBACK);
                            }

                            // The listeners run after navigation has been started and before
                            // dismiss, while the dialog is still showing.
                            if (coinsListener != null) {
                                coinsListener.refreshCoins();
                            }

                            if (cancelRateListener != null) {
                                cancelRateListener.rateNow();
                            }

                            // Checked so that a click delivered after the dialog has already
                            // closed does not dismiss it again.
                            if (isShowing()) {
                                dismiss();
                            }
                        }
                    }
                }));
        addDisposable(RxView.clicks(btnNotNow)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (cancelRateListener != null) {
                            cancelRateListener.cancelRate();
                        }
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                }));
    }

    /**
     * Opens the store listing for this app's own package. The market scheme is used when some
     * activity resolves it, otherwise the https listing page; an ActivityNotFoundException from
     * the first attempt also falls back to the https page.
     */
    private void gotoGP() {
        final String appPackageName = getContext().getPackageName(); // getPackageName() from Context or Activity object
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appPackageName));
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Called only after a rating above zero, never from the not-now button.
     */
    public interface IRefreshCoinsListener {
        void refreshCoins();
    }

    public void setCoinsListener(IRefreshCoinsListener listener) {
        coinsListener = listener;
    }


    public interface ICancelRateListener {
        void cancelRate();

        void rateNow();
    }

    public void setCancelRateListener(ICancelRateListener listener) {
        cancelRateListener = listener;
    }


    /**
     * Starts SimplePageActivity with the page's value under BUNDLE_KEY_PAGE; a null context makes
     * it return without starting anything.
     */
    private void gotoDetail(Context context, SimpleBackPage page) {
        if (context == null) return;
        Intent intent = new Intent(context, SimplePageActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        context.startActivity(intent);
    }
}

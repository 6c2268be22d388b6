package com.lorvotia.SkyBeat.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorvotia.SkyBeat.util.DevicesUtils;
import com.lorvotia.SkyBeat.util.SPUtil;
import com.lorvotia.SkyBeat.util.SharedPreferencesUtil;

import butterknife.ButterKnife;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's dialogs: keeps the context it was made with (set before the subclass's field
 * initializers run), sets the layout of provideLayoutId() and binds its views in onCreate, and
 * releases the work it started when it is dismissed.
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;
    /**
     * One container for RxJava 2 work and one for RxJava 1 subscriptions; dismiss() empties both.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public abstract int provideLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideLayoutId());
        // The content view must be set before binding. Subclasses touch their views only after
        // calling super.onCreate.
        ButterKnife.bind(this);
    }

    /** Sends the clicks on the views with these ids to onClicked. */
    protected void listenToClicks(int... ids) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked(v);
            }
        };
        for (int id : ids) {
            // Each id must be in the layout; findViewById returns null otherwise and this throws.
            // Call this only after onCreate has set the layout.
            findViewById(id).setOnClickListener(click);
        }
    }

    /** A click that listenToClicks sends: the subclass that listens answers it. */
    protected void onClicked(View view) {
    }

    /** Shows the dialog as a sheet along the bottom of the screen, as wide as the screen. */
    protected void showAtBottom() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DevicesUtils.getScreenWidth(context);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    /** Shows the download rows only where the server's switches offer downloads, as the album list and the player do. */
    protected void showDownRows(View... rows) {
        // Any one of three stored values is enough: DOWNLOAD_MODE true, PRIORITY_SWITCH_STATUS
        // true, or PLAY_BACK_CHOOSE equal to 0. With none stored, the defaults hide the rows.
        boolean isShow = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false)
                || (boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false)
                || (int) SPUtil.getData(context, "PLAY_BACK_CHOOSE", -1) == 0;
        for (View row : rows) {
            row.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public <T> void addSubscription(Flowable<T> flowable, Subscriber<T> subscriber) {
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        // Only a subscriber that is also a Disposable is cancelled on dismiss; any other runs
        // until its stream ends.
        if (subscriber instanceof Disposable) {
            addDisposable((Disposable) subscriber);
        }
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // clear() rather than dispose() leaves both containers usable, so a dialog shown again can
        // take new work.
        disposables.clear();
        subscriptions.clear();
    }
}

package com.lorvotia.SkyBeat.base;

import android.os.Bundle;
import android.support.annotation.StringRes;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.ui.dialogs.ProgressDialogs;
import com.lorvotia.SkyBeat.util.ServiceUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the main screen: subscribes the screen's bus events after the views are bound, runs
 * its requests off the main thread, shows the loading dialog, and releases all of it on destroy.
 */
public abstract class BaseMainActivity extends BaseActivity {
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ProgressDialogs progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the subscription starts once the views are bound. A
        // null subscription is ignored.
        addSubscription(subscribeEvents());
    }

    /**
     * The screen's subscription to the bus, or null when it listens to nothing.
     */
    protected Subscription subscribeEvents() {
        return null;
    }

    public void addSubscription(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    /**
     * The work runs on the io scheduler and results arrive on the main thread. Only a subscriber
     * that is also a Disposable is released on destroy.
     */
    public <T> void addSubscription(Flowable<T> flowable, Subscriber<T> subscriber) {
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        if (subscriber instanceof Disposable) {
            disposables.add((Disposable) subscriber);
        }
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        return ServiceUtils.isServiceRunning(this, serviceClass.getName());
    }

    /**
     * Shows the loading dialog with the given tip; 0 shows the default "loading" tip.
     */
    public void showProgressDialog(@StringRes int resId) {
        if (isFinishing()) {
            return;
        }
        // Any dialog already up is dismissed first, so at most one is shown.
        dismissProgressDialog();
        progressDialog = new ProgressDialogs(this);
        progressDialog.setText(resId == 0 ? R.string.text_loading : resId);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next call starts
        // fresh.
        progressDialog = null;
    }

    @Override
    protected void onDestroy() {
        // Everything is released before super.onDestroy unbinds the views, so no result reaches an
        // unbound view.
        dismissProgressDialog();
        subscriptions.clear();
        disposables.clear();
        super.onDestroy();
    }
}

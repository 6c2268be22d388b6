package com.lorvotia.SkyBeat.mvp.other;

/**
 * Base of the presenters: holds the view it reports to until the screen is destroyed.
 */
public class BasePresenter<V> {
    protected V mvpView;

    public BasePresenter(V mvpView) {
        this.mvpView = mvpView;
    }

    /**
     * After this mvpView is null, so callbacks that arrive late must check it.
     */
    public void detachView() {
        mvpView = null;
    }
}

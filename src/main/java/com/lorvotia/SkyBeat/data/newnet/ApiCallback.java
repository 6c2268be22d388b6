package com.lorvotia.SkyBeat.data.newnet;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Receives one API answer: onSuccess with the answer, or onFailure with the reason (a refused
 * connection, an HTTP error, an unreadable body); onFinish comes last either way.
 */
public abstract class ApiCallback<T> implements Subscriber<T> {

    public abstract void onSuccess(T model);

    public abstract void onFailure(String msg);

    public abstract void onFinish();

    @Override
    public void onSubscribe(Subscription s) {
        // Asks for every item at once, so the source never waits for demand.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        // A Retrofit Flowable emits one answer, so onSuccess runs once per call.
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Some throwables carry no message; toString then gives at least the class name.
        onFailure(e.getMessage() != null ? e.getMessage() : e.toString());
        // A stream ends in either onError or onComplete, never both, so onFinish is called here as
        // well.
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}

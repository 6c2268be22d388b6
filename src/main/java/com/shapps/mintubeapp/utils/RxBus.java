package com.shapps.mintubeapp.utils;

import com.lorvotia.SkyBeat.util.LogUtils;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus (RxJava 1): whatever is posted reaches every current subscriber, which
 * picks its events by type or value.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * Serialized, so posts from several threads at once reach subscribers one at a time. A
     * PublishSubject gives late subscribers no earlier events.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        // An event posted while no one subscribes is lost.
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }

    /**
     * A subscriber that ends a chain whose work is done in doOnNext; an error is logged.
     */
    public static Subscriber<Object> defaultSubscriber() {
        return new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An error is only logged. The chain has ended by then, so this subscriber gets no
                // more events.
                LogUtils.d("RxBus: " + e);
            }

            @Override
            public void onNext(Object o) {
            }
        };
    }
}

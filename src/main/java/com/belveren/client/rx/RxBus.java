/*
 * Process-wide event bus. post pushes an object into one shared PublishSubject, and observe gives
 * each caller a stream filtered to one event class. Events are not stored, so a subscriber
 * receives only what is posted after it subscribes.
 */
package com.belveren.client.rx;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * RxBus
 */
public class RxBus {
    @SuppressWarnings("CanBeFinal")
    private SerializedSubject<Object, Object> subject;

    private static volatile RxBus instance;

    private RxBus() {
        // The SerializedSubject wrapper serializes onNext calls, so events posted from several
        // threads reach subscribers one at a time.
        subject = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getInstance() {
        RxBus rxBus = instance;
        if (instance == null) {
            synchronized (RxBus.class) {
                rxBus = instance;
                if (instance == null) {
                    rxBus = new RxBus();
                    instance = rxBus;
                }
            }
        }
        return rxBus;
    }

    /**
     * 判断是否有订阅者
     *
     * @return true有订阅者
     */
    private boolean hasObservers() {
        return subject.hasObservers();
    }

    /**
     * 发布消息
     *
     * @param object 消息
     */
    public void post(Object object) {
        // If no one is subscribed at that moment, the event is discarded.
        if (hasObservers()) {
            subject.onNext(object);
        }
    }

    /**
     * ofType also lets subclasses of eventType through. onBackpressureBuffer queues events without
     * limit while a subscriber lags behind.
     */
    public <T> Observable<T> observe(Class<T> eventType) {
        // ofType = filter + cast
        return subject.asObservable().ofType(eventType).onBackpressureBuffer();
    }

}

/*
 * Keeps, per tag, a thread-safe list of subjects in one process-wide instance; values are pushed
 * synchronously on the poster's thread to whoever is subscribed at that moment.
 */
package com.ixvaza.jhsy.component.util;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Tag-addressed event bus: post(tag, value) hands value to every Observable that
 * register(tag) returned and that was not unregistered.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final ConcurrentHashMap<Object, List<Subject<Object, Object>>> subjects = new ConcurrentHashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(Object tag) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list == null) {
            // putIfAbsent followed by a second get makes two threads registering the same tag at
            // once share one list.
            subjects.putIfAbsent(tag, new CopyOnWriteArrayList<Subject<Object, Object>>());
            list = subjects.get(tag);
        }
        // Each register gets its own subject; SerializedSubject lets posts from several threads
        // reach it one at a time. PublishSubject replays nothing, so a value posted before
        // subscribing is lost.
        Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());
        list.add(subject);
        return (Observable<T>) (Observable<?>) subject;
    }

    public void unregister(Object tag, Observable<?> observable) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list != null) {
            // The returned Observable is the subject itself, so removal by equality finds it; the
            // tag's entry goes once its list is empty.
            list.remove(observable);
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }

    public void post(Object tag, Object value) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list != null) {
            // The copy-on-write list lets subscribers register or unregister during a post without
            // breaking this loop.
            for (Subject<Object, Object> subject : list) {
                subject.onNext(value);
            }
        }
    }
}

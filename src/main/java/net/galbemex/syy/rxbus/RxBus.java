/*
 * Keeps one Subject per tag in a map guarded by the instance lock; post feeds each live subject,
 * and a stream is completed only through unregister.
 */
package net.galbemex.syy.rxbus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 基于 RxJava 1 的事件总线：register(tag) 得到事件流，post 发给所有已注册者，unregister(tag) 结束该流。
 */
public class RxBus {

    /**
     * volatile lets the double-checked getInstance see a fully built instance without taking the
     * lock.
     */
    private static volatile RxBus instance;

    private final Map<Object, Subject<Object, Object>> subjects = new HashMap<>();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public synchronized Observable<Object> register(Object tag) {
        // Serialized, so onNext calls from several threads reach subscribers one at a time.
        Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());
        // Registering a tag again replaces its subject; the old one is not completed and gets no
        // further posts.
        subjects.put(tag, subject);
        return subject;
    }

    public synchronized void unregister(Object tag) {
        Subject<Object, Object> subject = subjects.remove(tag);
        if (subject != null) {
            subject.onCompleted();
        }
    }

    public synchronized void post(Object event) {
        // 拷贝一份，处理事件时再注册或注销不影响本次遍历
        for (Subject<Object, Object> subject : new ArrayList<>(subjects.values())) {
            subject.onNext(event);
        }
    }
}

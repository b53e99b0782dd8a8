/*
 * Process-wide event bus: a static initializer builds the single instance, whose constructor
 * stores a serialized PublishSubject in a static field. post pushes events into it, and getSubject
 * exposes it as an Observable for subscribers, which receive only events posted after they
 * subscribe.
 */
package org.cytazo.bus;

import kotlin.jvm.internal.Intrinsics;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public final class EventBus {

    public static EventBus INSTANCE = null;

    private static String TAG = null;

    private static SerializedSubject<Object, Object> subject = null;

    public static final rx.Observable<Object> getSubject() {
        return subject;
    }

    public static final void post(Object event) {
        subject.onNext(event);
    }

    private EventBus() {
        INSTANCE = this;
        TAG = EventBus.class.getSimpleName();
        PublishSubject<Object> publishSubject = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(publishSubject, "PublishSubject.create()");
        // Wrapping the subject in SerializedSubject lets post be called from several threads
        // without breaking the Observable call order.
        subject = new SerializedSubject<>(publishSubject);
    }

    static {
        new EventBus();
    }
}

package org.cytazo.bus;

import a.a.a.d;

import c.g.b_2;
import c.g.c_2;

public final class EventBus {

    /**
     * These null initializers run before the static block below, which then fills them; moving
     * that block above them would reset every field to null.
     */
    public static EventBus INSTANCE = null;

    private static String TAG = null;

    private static c_2<Object, Object> subject = null;

    public static final c.c_2<Object> getSubject() {
        return (c.c_2) subject;
    }

    public static final void post(Object event) {
        // Throws NullPointerException if called before the static block has run.
        subject.b(event);
    }

    private EventBus() {
        INSTANCE = this;
        TAG = EventBus.class.getSimpleName();
        b_2.b_3 publisherPossible = new b_2.b_3<>();
        b_2 publishSubject = new b_2<>(publisherPossible);
        d.a(publishSubject, "PublishSubject.create()");
        c.g.d d2 = (c.g.d) publishSubject;
        subject = new c_2<>(d2);
    }

    static {
        new EventBus();
    }
}

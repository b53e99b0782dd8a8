/*
 * Checks the shared EventBus subject. Two collectors subscribe and two values are posted; the
 * first collector is then removed before a third post, so each list holds exactly what arrived
 * while it was subscribed, in posting order.
 */
package org.cytazo.bus;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.Subscription;

public class EventBusTest {

    @Test
    public void postReachesEverySubscriberInOrder() {
        List<Object> first = new ArrayList<>();
        List<Object> second = new ArrayList<>();
        Subscription a = EventBus.getSubject().subscribe(first::add);
        Subscription b = EventBus.getSubject().subscribe(second::add);
        EventBus.post("one");
        EventBus.post(2);
        a.unsubscribe();
        EventBus.post("after");
        // The subject is static, so the last subscriber is removed to keep it from receiving posts
        // made by other tests.
        b.unsubscribe();
        assertEquals(List.of("one", 2), first);
        assertEquals(List.of("one", 2, "after"), second);
    }
}

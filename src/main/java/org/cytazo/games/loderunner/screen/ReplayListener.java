/*
 * Click listener whose only effect is posting a fresh ReplayEvent to the shared EventBus; whatever
 * is subscribed to the bus decides what the replay does.
 */
package org.cytazo.games.loderunner.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.cytazo.bus.EventBus;
import org.cytazo.games.loderunner.events.ReplayEvent;

/**
 * Attached to the replay icon. Each click posts a new ReplayEvent on the EventBus.
 */
public final class ReplayListener extends ClickListener {

    /**
     * Package-private, so only classes in this package can attach one.
     */
    ReplayListener() {
        super();
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        EventBus.INSTANCE.post(new ReplayEvent());
    }
}

/*
 * Click listener for the right destroy button; it posts DestroyBrickEvent(false), the same event
 * that the C key sends from ControlsStage.
 */
package org.cytazo.games.loderunner.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.cytazo.bus.EventBus;
import org.cytazo.games.loderunner.events.DestroyBrickEvent;

public final class DestroyRightListener extends ClickListener {

    DestroyRightListener() {
        super();
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        EventBus.INSTANCE.post(new DestroyBrickEvent(false));
    }
}

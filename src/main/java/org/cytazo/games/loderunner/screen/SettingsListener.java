/*
 * Click listener for the settings icon; it only posts an OpenSettingsEvent for whoever shows the
 * settings screen.
 */
package org.cytazo.games.loderunner.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.cytazo.bus.EventBus;
import org.cytazo.games.loderunner.events.OpenSettingsEvent;

public final class SettingsListener extends ClickListener {

    SettingsListener() {
        super();
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        EventBus.INSTANCE.post(new OpenSettingsEvent());
    }
}

/*
 * Click listener that syncs SoundPlayer with the sound icon's checked state, where checked means
 * muted.
 */
package org.cytazo.games.loderunner.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.cytazo.games.loderunner.support.SoundPlayer;

public final class SoundToggleListener extends ClickListener {
    final ImageButton button;

    SoundToggleListener(ImageButton button) {
        super();
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Button's own click listener was added in its constructor, before this one, so the
        // checked state has already toggled; its negation is the new sound-on value.
        SoundPlayer.INSTANCE.setSoundOn(!button.isChecked());
    }
}

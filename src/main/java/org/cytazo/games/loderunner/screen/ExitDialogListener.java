/*
 * Handles the exit dialog's buttons using the order they were added in ControlsStage. Resume (0)
 * posts PauseEvent(false) and restarts music, and Exit (1) posts ExitEvent and stops music.
 */
package org.cytazo.games.loderunner.screen;

import de.talvevex.gdxdialogs.core.listener.ButtonClickListener;

import org.cytazo.bus.EventBus;
import org.cytazo.games.loderunner.events.ExitEvent;
import org.cytazo.games.loderunner.events.PauseEvent;
import org.cytazo.games.loderunner.support.SoundPlayer;

final class ExitDialogListener implements ButtonClickListener {
    public static final ExitDialogListener instance = new ExitDialogListener();

    @Override
    public void click(int buttonNumber) {
        // Any other button number is ignored.
        switch (buttonNumber) {
            case 0:
                EventBus.INSTANCE.post(new PauseEvent(false));
                SoundPlayer.INSTANCE.playMusic();
                break;
            case 1:
                EventBus.INSTANCE.post(new ExitEvent());
                SoundPlayer.INSTANCE.stopMusic();
                break;
        }
    }
}

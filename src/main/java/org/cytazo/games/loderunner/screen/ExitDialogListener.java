package org.cytazo.games.loderunner.screen;

import de.talvevex.gdxdialogs.a.b.a_2;

import org.cytazo.bus.EventBus;
import org.cytazo.games.loderunner.events.ExitEvent;
import org.cytazo.games.loderunner.events.PauseEvent;
import org.cytazo.games.loderunner.support.SoundPlayer;

/**
 * One shared instance for the exit dialog. Button numbers follow the addButton order in
 * ControlsStage: 0 resumes and restarts music, 1 exits and stops music.
 */
final class ExitDialogListener implements a_2 {
    public static final ExitDialogListener instance = new ExitDialogListener();

    @Override
    public void click(int buttonNumber) {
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

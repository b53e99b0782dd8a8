/*
 * Lazily created singleton that switches the libGDX Game between screens. showScreen picks the
 * music, reports the change and menu mode to the listener, then shows the screen cached for that
 * type, creating it on first use; disposeScreen removes and disposes a cached screen so the next
 * show makes a new one. showScreen does nothing while game is null, and it calls listener on each
 * switch.
 */
package org.cytazo.games.loderunner.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.utils.IntMap;
import org.cytazo.games.loderunner.support.SoundPlayer;

public final class ScreenManager {
    private static ScreenManager instance;
    private IntMap<Screen> screens = new IntMap<>();
    private RandomXS128 random = new RandomXS128(System.currentTimeMillis());
    public Game game;
    public ScreenListener listener;

    public interface ScreenListener {
        void onScreenChanged(String name);

        void onScreenDisposed();

        void setMenuMode(boolean menuMode);
    }

    private ScreenManager() {
    }

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public final void showScreen(ScreenType screenType) {
        if (this.game != null) {
            this.listener.onScreenChanged(screenType.name());
            if (screenType == ScreenType.MAIN_MENU) {
                SoundPlayer.playMenuMusic();
            } else if (screenType == ScreenType.GAMEPLAY) {
                SoundPlayer.playGameMusic();
            } else if (screenType != ScreenType.SPLASH && screenType != ScreenType.STAGES_SCREEN) {
                SoundPlayer.stopMusic();
            }
            // Screens are created lazily and cached by type
            if (!this.screens.containsKey(screenType.ordinal())) {
                this.screens.put(screenType.ordinal(), screenType.createScreen());
            }
            // Menu mode is on for every type except GAMEPLAY, SETTINGS_SCREEN and SPLASH; e.g.
            // STAGES_SCREEN gives true.
            this.listener.setMenuMode(!(screenType == ScreenType.GAMEPLAY || screenType == ScreenType.SETTINGS_SCREEN || screenType == ScreenType.SPLASH));
            Screen screen = this.screens.get(screenType.ordinal());
            this.game.setScreen(screen);
        }
    }

    public final void disposeScreen(ScreenType screenType) {
        if (this.screens.containsKey(screenType.ordinal())) {
            this.screens.remove(screenType.ordinal()).dispose();
            // Notify the listener on roughly 40% of gameplay exits
            if (screenType == ScreenType.GAMEPLAY && this.random.nextInt(100) > 60) {
                this.listener.onScreenDisposed();
            }
        }
    }
}

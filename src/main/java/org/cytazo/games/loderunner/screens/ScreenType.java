/*
 * Lists every screen the game can show; each constant overrides createScreen to build a new
 * instance of its screen class, which ScreenManager calls when it has no cached screen for that
 * type.
 */
package org.cytazo.games.loderunner.screens;

import com.badlogic.gdx.Screen;

public enum ScreenType {
    SPLASH {
        public final Screen createScreen() {
            return new LoadingScreen();
        }
    },
    MAIN_MENU {
        public final Screen createScreen() {
            return new MainMenuScreen();
        }
    },
    GAMEPLAY {
        public final Screen createScreen() {
            return new GameplayScreen();
        }
    },
    STAGE_START_SCREEN {
        public final Screen createScreen() {
            return new StageStartScreen();
        }
    },
    STAGE_COMPLETE_SCREEN {
        public final Screen createScreen() {
            return new StageCompleteScreen();
        }
    },
    SETTINGS_SCREEN {
        public final Screen createScreen() {
            return new ControlsSettingsScreen();
        }
    },
    STAGES_SCREEN {
        public final Screen createScreen() {
            return new StagesScreen();
        }
    };

    /**
     * Returns a fresh screen on each call; ScreenManager does the caching, keyed by ordinal.
     */
    public abstract Screen createScreen();
}

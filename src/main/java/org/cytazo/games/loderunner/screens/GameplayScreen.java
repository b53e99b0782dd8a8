/*
 * Runs one level: the constructor builds a LevelStage from the stage number in Settings plus a
 * ControlsStage overlay, and each frame clears to opaque black, updates and draws the level, then
 * draws the overlay on top; input goes to the overlay only while shown.
 */
package org.cytazo.games.loderunner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import org.cytazo.games.loderunner.screen.ControlsStage;
import org.cytazo.games.loderunner.screen.LevelStage;
import org.cytazo.games.loderunner.support.Settings;

public class GameplayScreen extends BaseScreen {
    private static final String TAG = GameplayScreen.class.getSimpleName();
    private LevelStage stage;
    private ControlsStage overlay;

    public GameplayScreen() {
        int currentLevel = Settings.getInstance().stage;
        stage = new LevelStage(currentLevel);
        overlay = new ControlsStage();
    }

    @Override
    public void dispose() {
        stage.dispose();
        overlay.dispose();
    }

    @Override
    public void hide() {
        // Hiding also asks the manager to drop and dispose this screen, so the next gameplay visit
        // builds a new level from the current Settings stage.
        Gdx.input.setInputProcessor(null);
        Gdx.input.setCatchBackKey(false);
        ScreenManager.getInstance().disposeScreen(ScreenType.GAMEPLAY);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();

        overlay.draw();
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(overlay);
        Gdx.input.setCatchBackKey(true);
    }
}

/*
 * Shows a centered "loading" caption with a percentage while the asset manager loads step by step,
 * then switches to the main menu. The stage, font and label that render and dispose use are
 * created in show, so show must run first.
 */
package org.cytazo.games.loderunner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;
import org.cytazo.games.loderunner.support.Assets;
import org.cytazo.games.loderunner.support.FontFactory;

/**
 * Game's loading screen
 */
public final class LoadingScreen extends BaseScreen {
    private Stage stage;

    private BitmapFont font;

    private Label progressLabel;

    @Override
    public void dispose() {
        font.dispose();
        stage.dispose();
    }

    @Override
    public void hide() {
        ScreenManager.getInstance().disposeScreen(ScreenType.SPLASH);
    }

    @Override
    public void render(final float delta) {
        // Clears the screen to black every frame before drawing.
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();

        // Each call advances loading. It returns true once everything is loaded, and then the main
        // menu is requested.
        if (Assets.getManager().update()) {
            ScreenManager.getInstance().showScreen(ScreenType.MAIN_MENU);
        }

        // Progress runs from 0 to 1 and is truncated to a whole percent, so 0.456 becomes 45.
        int progress = (int) (Assets.getManager().getProgress() * 100);
        progressLabel.setText(" " + progress + "%");
    }

    @Override
    public void show() {
        stage = new Stage();

        font = FontFactory.createFont(24.0f, Color.WHITE);
        I18NBundle bundle = I18NBundle.createBundle(Gdx.files.internal("data/i18n/strings"));

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;

        Label nameLabel = new Label(bundle.get("loading"), labelStyle);
        progressLabel = new Label(" 0%", labelStyle);

        Table table = new Table();
        table.setDebug(false);
        // The table fills the stage, so the caption and percentage sit side by side in the center.
        table.setFillParent(true);
        table.add(nameLabel);
        table.add(progressLabel);

        stage.addActor(table);
    }
}

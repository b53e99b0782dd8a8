/*
 * Shows a centred "Stage N" title for the stored stage, then switches to the gameplay screen once
 * two seconds have passed. show builds the font, batch and text layout and resets the timer.
 * render draws the title and adds up the elapsed time. hide asks ScreenManager to dispose this
 * screen.
 */
package org.cytazo.games.loderunner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import org.cytazo.games.loderunner.support.FontFactory;

public final class StageStartScreen extends BaseScreen {

    private BitmapFont font;

    private float elapsed;

    private SpriteBatch batch;

    private String text;
    private float textX;
    private float textY;

    private GlyphLayout layout;

    private final String tag = StageStartScreen.class.getSimpleName();

    public StageStartScreen() {
    }

    @Override
    public void dispose() {
        if (batch != null)
            batch.dispose();

        if (font != null)
            font.dispose();
    }

    @Override
    public void hide() {
        ScreenManager.getInstance().disposeScreen(ScreenType.STAGE_START_SCREEN);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        if (batch != null)
            batch.begin();

        if (font != null)
            font.draw(batch, layout, textX, textY);

        if (batch != null)
            batch.end();

        // Time is added after drawing, so the title is still drawn on the frame that crosses 2
        // seconds. show resets the timer, so each new showing waits the full time again.
        elapsed += delta;
        if (elapsed >= 2) {
            Gdx.app.log("StageStartScreen", "show GameScreen");
            ScreenManager.getInstance().showScreen(ScreenType.GAMEPLAY);
        }
    }

    @Override
    public void show() {
        super.show();

        elapsed = 0;

        font = FontFactory
                .createFont(24, Color.WHITE);

        batch = new SpriteBatch();

        int currentStage = gameSettings.getStage();
        text = "Stage " + currentStage;
        layout = new GlyphLayout(font, text);

        // Centres the text on the screen using its measured size; the font draws down from y.
        textX = (Gdx.graphics.getWidth() - layout.width) / 2;
        // e.g. a screen 720 high with a layout 20 high gives textY 370.
        textY = (Gdx.graphics.getHeight() + layout.height) / 2;
    }
}

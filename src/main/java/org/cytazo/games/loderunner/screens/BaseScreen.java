/*
 * Base class for the game screens, holding sizes and spacing values read once at construction,
 * plus the shared Settings instance; its render only clears the colour buffer.
 */
package org.cytazo.games.loderunner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import org.cytazo.games.loderunner.support.ScreenMetrics;
import org.cytazo.games.loderunner.support.Settings;

/**
 * Common base of the screens: the screen size, the spacing they lay out with, the settings, and a
 * render that clears the screen to black.
 */
public abstract class BaseScreen extends ScreenAdapter {
    protected final int screenWidth = ScreenMetrics.WIDTH;
    protected final int screenHeight = ScreenMetrics.HEIGHT;
    /**
     * Being final, width and height keep the graphics size from the moment the screen was built
     * and do not follow a later resize.
     */
    protected final float width = Gdx.graphics.getWidth();
    protected final float height = Gdx.graphics.getHeight();
    protected final float margin = ScreenMetrics.MARGIN;
    /**
     * padding is set from the same constant as margin, so the two are always equal.
     */
    protected final float padding = ScreenMetrics.MARGIN;
    public final Settings gameSettings = Settings.getInstance();

    @Override
    public void render(float delta) {
        // Alpha 1 gives an opaque black fill.
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }
}

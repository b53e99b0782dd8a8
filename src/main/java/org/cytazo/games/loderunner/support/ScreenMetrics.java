/*
 * Screen-derived constants: 17 square cells fill the height, and gravity pulls down 9.8 cells per
 * second squared.
 */
package org.cytazo.games.loderunner.support;

import com.badlogic.gdx.Gdx;

public abstract class ScreenMetrics {
  /**
   * Read once at class load, so Gdx.graphics must exist first.
   */
  public static final int WIDTH = Gdx.graphics.getWidth();
  public static final int HEIGHT = Gdx.graphics.getHeight();

  public static final float CELL_HEIGHT = (float)HEIGHT / 17F;
  public static final float CELL_WIDTH = CELL_HEIGHT;

  public static final float MARGIN = Gdx.graphics.getDensity() * 5;
  public static final float GRAVITY = (float) -9.8 * CELL_HEIGHT;
  public static final float BUTTON_SIZE = Gdx.graphics.getDensity() * 48;
}

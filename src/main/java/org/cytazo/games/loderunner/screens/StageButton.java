/*
 * A level-select button that shows a star-rating texture with its stage number below it and, if
 * the stage is open, opens that stage when tapped. The constructor fixes the texture and text
 * layout from the StageData it gets. draw sizes the sprite to the actor's bounds on every frame,
 * so the listener's press feedback shows up as a larger sprite.
 */
package org.cytazo.games.loderunner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import java.util.Objects;
import org.cytazo.games.loderunner.support.Settings;
import org.cytazo.games.loderunner.support.TextureFactory;

public final class StageButton extends Actor {
	private final BitmapFont font;

	private final Sprite sprite;
	private float labelX;
	private float labelY;
	private final GlyphLayout glyphLayout;

	final StageData stageData;

	public StageButton(float width, float height, final StageData stageData,
	                   BitmapFont font) {
		this.stageData = stageData;

		this.font = font;

		// Locked stages stay gray. An open stage picks its texture by star count; a null count, or
		// one outside 0 to 3, matches no branch and also stays gray.
		String fileName = "level_gray";
		if (this.stageData.available) {
			if (Objects.equals(stageData.stars, 0))
				fileName = "level_0_star";

			if (Objects.equals(stageData.stars, 1))
				fileName = "level_1_star";

			if (Objects.equals(stageData.stars, 2))
				fileName = "level_2_stars";

			if (Objects.equals(stageData.stars, 3))
				fileName = "level_3_stars";
		}

		TextureRegion textureRegion = TextureFactory.getRegion(fileName);
		sprite = new Sprite(textureRegion);

		glyphLayout = new GlyphLayout(this.font,
				String.valueOf(this.stageData.number));

		setSize(width, height);

		// Only open stages get a listener, so a locked button ignores touches.
		if (this.stageData.available) {
			addListener(new InputListener() {

				private float downX;
				private boolean dragged;

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
				                         int pointer, int button) {
					// Only the first finger presses the button, and returning false also means
					// touchUp is not sent for that pointer.
					if (pointer != 0)
						return false;

					downX = x;

					// Grows by 10 and moves back 5 on each axis so it swells around its centre;
					// touchUp undoes exactly this.
					setSize(getWidth() + 10, getHeight() + 10);
					setPosition(getX() - 5, getY() - 5);

					return true;
				}

				@Override
				public void touchDragged(InputEvent event, float x, float y,
				                         int pointer) {
					float l = Math.abs(downX - x);

					// Moving more than 50 units sideways from the press point counts as a drag,
					// e.g. down at x=20 and now at x=75 gives 55.
					if (l > 50) {
						dragged = true;
					}
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
				                    int pointer, int button) {
					setSize(getWidth() - 10, getHeight() - 10);
					setPosition(getX() + 5, getY() + 5);

					// a drag scrolls the pages instead of opening the stage
					if (!dragged) {
						Settings.getInstance().setStage(
								StageButton.this.stageData.number);
						ScreenManager.getInstance().showScreen(
								ScreenType.STAGE_START_SCREEN);
					}

					dragged = false;
				}
			});
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		sprite.setSize(getWidth(), getHeight());
		sprite.setPosition(getX(), getY());
		sprite.draw(batch);

		// The label position is worked out on the first frame where either coordinate is zero and
		// reused after that. It is centred under the button and raised by 5 density units.
		if (labelX == 0 || labelY == 0) {
			labelX = getX() + (getWidth() - glyphLayout.width) / 2;
			labelY = getY() - glyphLayout.height
					+ 5 * Gdx.graphics.getDensity();
		}

		font.draw(batch, glyphLayout, labelX, labelY);
	}
}

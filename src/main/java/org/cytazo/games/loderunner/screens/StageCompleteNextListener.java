/*
 * Click handler that moves on: it stores the stage after the one held by the Settings singleton,
 * e.g. 4 becomes 5, then opens the stage start screen.
 */
package org.cytazo.games.loderunner.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import org.cytazo.games.loderunner.support.Settings;

public final class StageCompleteNextListener extends ClickListener {
	private StageCompleteScreen screen;

	public StageCompleteNextListener(StageCompleteScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float dummy, float dummy2) {
		screen.gameSettings.setStage(Settings.getInstance().getStage() + 1);
		ScreenManager.getInstance().showScreen(ScreenType.STAGE_START_SCREEN);
	}
}

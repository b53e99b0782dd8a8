/*
 * Click handler that reopens the stage start screen without changing the stored stage, so the same
 * stage is played again.
 */
package org.cytazo.games.loderunner.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class StageCompleteReplayListener extends ClickListener {

	@Override
	public void clicked(InputEvent event, float dummy, float dummy2) {
		ScreenManager.getInstance().showScreen(ScreenType.STAGE_START_SCREEN);
	}
}

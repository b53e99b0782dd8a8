/*
 * Click handler that takes the player from the stage-complete screen back to the stage list.
 */
package org.cytazo.games.loderunner.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class StageCompleteBackListener extends ClickListener {

	@Override
	public void clicked(InputEvent event, float dummy, float dummy2) {
		ScreenManager.getInstance().showScreen(ScreenType.STAGES_SCREEN);
	}
}

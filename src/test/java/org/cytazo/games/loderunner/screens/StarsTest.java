/*
 * Checks the star rating and how it is saved, without playing a level. It sets in Settings the
 * counters a finished level would leave and opens the complete screen directly. Gold is fixed at
 * 2, and the three cases each expect a different image.
 */
package org.cytazo.games.loderunner.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.cytazo.games.loderunner.Ui;
import org.cytazo.games.loderunner.device.Device;
import org.cytazo.games.loderunner.support.Assets;
import org.cytazo.games.loderunner.support.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StarsTest {

    /** What LevelStage does on leaving the top: counters into Settings, then the complete screen. */
    private static void complete(int stage, int enemies, int bananas) {
        Settings settings = Settings.getInstance();
        settings.setStage(stage);
        settings.deaths = enemies;
        settings.score = bananas;
        settings.gold = 2;
        ScreenManager.getInstance().showScreen(ScreenType.STAGE_COMPLETE_SCREEN);
    }

    private static void assertStars(String region) {
        Image image = Ui.all(Image.class).get(0);
        assertTrue(region, Ui.shows(((TextureRegionDrawable) image.getDrawable()).getRegion(), Assets.getGameAtlas(), region));
    }

    @Test
    public void bonusStarsSavedThenReplayAndBack() {
        Device device = Ui.launch();
        complete(14, 5, 0);
        // Deaths 5 with score 0 gives three_stars, (4, 1) gives two_stars and (0, 0) gives
        // one_star. Each result is stored under "stage_num_" plus the stage number.
        assertStars("three_stars");
        assertEquals(3, Ui.prefs().getInt("stage_num_14", 0));
        Settings settings = Settings.getInstance();
        // The complete screen resets the counters, and summing them checks all three at once.
        assertEquals("counters cleared", 0, settings.deaths + settings.gold + settings.score);
        device.tap(Ui.button("Replay"));
        assertTrue(Ui.screen() instanceof StageStartScreen);
        assertEquals("Stage 14", Ui.field(Ui.screen(), "text"));

        complete(5, 4, 1);
        assertStars("two_stars");
        assertEquals(2, Ui.prefs().getInt("stage_num_5", 0));
        device.tap(Ui.icon("back_up"));
        assertTrue(Ui.screen() instanceof StagesScreen);

        complete(13, 0, 0);
        assertStars("one_star");
        assertEquals(1, Ui.prefs().getInt("stage_num_13", 0));
        // "stage" counts stages with a record, so three distinct stages give 3 whatever their
        // numbers.
        assertEquals("stages with a record", 3, Ui.prefs().getInt("stage", 0));
    }
}

/*
 * Checks the stage list. Tiles are built from the stored records, with the right image and open
 * state. A tap on a locked tile does nothing. Flings page in both directions, and each end holds
 * when pushed further. The sound toggle and back are also covered.
 */
package org.cytazo.games.loderunner.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.List;

import org.cytazo.games.loderunner.Ui;
import org.cytazo.games.loderunner.device.Device;
import org.cytazo.games.loderunner.screen.PagedMenuStage;
import org.cytazo.games.loderunner.support.Assets;
import org.cytazo.levels.LevelLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StagesTest {

    /** A quick swipe across the tiles; the page shown once it settles, which it scrolls to. */
    private static int fling(Device device, PagedMenuStage scroller, float fromX, float toX) {
        device.swipe(fromX, 650, toX, 650, 0.2);
        device.frame();
        // One frame after a 0.2 s swipe the pages' x is not yet a multiple of pageWidth. The
        // returned index is therefore where the scroll settled after the 1 s run, not where the
        // finger left it.
        assertNotEquals("still between pages", 0, scroller.pages.getX() % scroller.pageWidth, 0.5f);
        device.run(1);
        return scroller.currentPageIndex();
    }

    @Test
    public void tilesFromRecordsPagesAndBack() {
        // Stage 1 has three stars, stage 2 has one, and "stage" is 2. The first three tiles are
        // open, the third with no stars, and from the fourth on the tiles are gray.
        Ui.prefs().edit().putInt("stage_num_1", 3).putInt("stage_num_2", 1).putInt("stage", 2).commit();
        Device device = Ui.launch();
        device.tap(Ui.button("Play"));
        PagedMenuStage scroller = Ui.field(Ui.screen(), "stageScroller");

        List<StageButton> tiles = Ui.all(StageButton.class);
        assertEquals(36, LevelLoader.getLevelCount());
        assertEquals(36, tiles.size());
        assertEquals("30 tiles, then 6", 2, scroller.getPageCount());
        String[] images = {"level_3_stars", "level_1_star", "level_0_star", "level_gray", "level_gray"};
        for (int i = 0; i < images.length; i++) {
            assertEquals(i + 1, tiles.get(i).stageData.number);
            assertEquals("stage " + (i + 1), i < 3, tiles.get(i).stageData.available);
            Sprite sprite = Ui.field(tiles.get(i), "sprite");
            assertTrue("stage " + (i + 1), Ui.shows(sprite, Assets.getGameAtlas(), images[i]));
        }

        device.tap(tiles.get(3));
        assertTrue("a locked stage does nothing", Ui.screen() instanceof StagesScreen);

        // Dragging from x 1100 to 300 moves to the next page. Page indices start at 1 here.
        assertEquals(2, fling(device, scroller, 1100, 300));
        assertEquals("the last page stays", 2, fling(device, scroller, 1100, 300));
        assertEquals(1, fling(device, scroller, 300, 1100));
        assertEquals("the first page stays", 1, fling(device, scroller, 300, 1100));

        device.tap(Ui.icon("sound_on"));
        assertFalse(Ui.prefs().getBoolean("sounds", true));

        device.tap(Ui.icon("back_up"));
        assertTrue(Ui.screen() instanceof MainMenuScreen);
        // Back from the stage list only changes screen. Back from the main menu stops the app.
        assertFalse(device.isStopped());
    }
}

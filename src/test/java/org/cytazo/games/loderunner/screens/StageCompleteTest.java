/*
 * Plays stage 1 to its end. The route collects all four gold, which activates the hidden ladders
 * and the banana. Climbing out then opens the complete screen, whose counts, star image and stored
 * record are checked before Next starts stage 2. Each leg starts where the last one stopped, so
 * the columns, rows and order must stay as they are.
 */
package org.cytazo.games.loderunner.screens;

import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.List;
import java.util.stream.Collectors;

import org.cytazo.games.loderunner.Ui;
import org.cytazo.games.loderunner.device.Device;
import org.cytazo.games.loderunner.screen.LevelStage;
import org.cytazo.games.loderunner.sprite.BananaSprite;
import org.cytazo.games.loderunner.sprite.LadderSprite;
import org.cytazo.games.loderunner.support.Assets;
import org.cytazo.games.loderunner.support.GridUtils;
import org.cytazo.games.loderunner.support.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StageCompleteTest {

    /**
     * Holds up until the player's y is within 0.5 of the row's y, so a float position just below
     * it still counts.
     */
    private static void climb(Device device, int row) {
        Ui.hold(device, KEYCODE_DPAD_UP, p -> p.getPosition().y >= GridUtils.rowToY(row) - 0.5f);
    }

    @Test
    public void goldThenLadderOutThenResultsSaved() {
        Device device = Ui.play(1);
        LevelStage level = Ui.level();
        Ui.hold(device, KEYCODE_DPAD_RIGHT, p -> p.getTile().x == 11);
        // After the first gold, goldLeft is 3 and goldCollected is 1, so the stage starts with
        // four gold. The complete screen later shows that 4.
        assertEquals("picked up the gold on the way", 3, (int) Ui.field(level, "goldLeft"));
        assertEquals(1, (int) Ui.field(level, "goldCollected"));
        climb(device, 10);
        Ui.hold(device, KEYCODE_DPAD_RIGHT, p -> p.getTile().x == 21);
        climb(device, 6);
        Ui.hold(device, KEYCODE_DPAD_LEFT, p -> p.getTile().x == 3);
        climb(device, 2);
        Array<LadderSprite> ladders = Ui.field(level, "ladders");
        // The hidden ladders are in the list from the start with inactive bodies, so visibility is
        // judged by isActive, not by presence in the list.
        assertFalse(ladders.first().getBody().isActive());
        // looked up before the last gold: on that gold's cell the banana is picked up as it appears
        BananaSprite banana = (BananaSprite) level.getActors().select(a -> a instanceof BananaSprite).iterator().next();
        Ui.hold(device, KEYCODE_DPAD_RIGHT, p -> p.getTile().x == 13);
        assertEquals(0, (int) Ui.field(level, "goldLeft"));
        assertTrue("hidden ladders appear", ladders.first().getBody().isActive());
        // Either outcome passes. The bananaCount read next records which one happened and sets the
        // expected stars.
        assertTrue("and the banana", banana.getParent() == null || banana.getBody().isActive());
        int bananas = Ui.field(level, "bananaCount");

        Ui.hold(device, KEYCODE_DPAD_UP, p -> false);
        assertTrue(Ui.screen() instanceof StageCompleteScreen);
        List<String> counts = Ui.all(Label.class).stream().map(l -> l.getText().toString())
                .filter(t -> t.matches("\\d+")).collect(Collectors.toList());
        // Only labels made wholly of digits are kept, in actor order: first 0, then the four gold,
        // then the banana count.
        assertEquals(List.of("0", "4", String.valueOf(bananas)), counts);
        // The expected stars are 1 plus the bananas, so 0 bananas gives one_star and 1 gives
        // two_stars.
        int stars = 1 + bananas;
        Image image = Ui.all(Image.class).get(0);
        assertTrue(Ui.shows(((TextureRegionDrawable) image.getDrawable()).getRegion(), Assets.getGameAtlas(),
                stars == 1 ? "one_star" : "two_stars"));
        assertEquals(stars, Ui.prefs().getInt("stage_num_1", 0));
        // "stage" is 1 because only stage 1 has a record. StarsTest shows it reaching 3 after
        // three records.
        assertEquals(1, Ui.prefs().getInt("stage", 0));

        device.tap(Ui.button("Next"));
        assertTrue(Ui.screen() instanceof StageStartScreen);
        assertEquals("Stage 2", Ui.field(Ui.screen(), "text"));
        assertEquals(Integer.valueOf(stars), Settings.getInstance().getStages().get("stage_num_1"));
    }
}

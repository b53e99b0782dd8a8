/*
 * Plays stage 2 and uses the on-screen dig buttons to open holes in the bricks at row 11, columns
 * 2 and 4. The player walks into the left hole, and the test waits for the brick to rebuild. The
 * brick must take at least 6 s of wall time, must catch the player, and the game must return to
 * the stage start screen.
 */
package org.cytazo.games.loderunner.screen;

import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import java.util.List;
import java.util.stream.Collectors;

import org.cytazo.games.loderunner.Ui;
import org.cytazo.games.loderunner.device.Device;
import org.cytazo.games.loderunner.screens.StageStartScreen;
import org.cytazo.games.loderunner.sprite.BrickSprite;
import org.cytazo.games.loderunner.sprite.BrickSprite.BrickState;
import org.cytazo.games.loderunner.sprite.Jedi;
import org.cytazo.games.loderunner.sprite.PhysicsActor;
import org.cytazo.games.loderunner.sprite.Runner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiggingTest {

    @Test
    public void buttonsDigBelowBesideHolesRebuildAndBuryThePlayer() {
        // Written before Ui.play launches the game.
        Ui.prefs().edit().putInt("stage_num_1", 1).putInt("stage", 1).commit();
        Device device = Ui.play(2);
        Jedi player = Ui.player();
        PhysicsActor[][] grid = Ui.field(Ui.level(), "grid");
        // The grid is indexed [y][x], so these are the bricks at x 2 and x 4 on row 11.
        BrickSprite left = (BrickSprite) grid[11][2];
        BrickSprite right = (BrickSprite) grid[11][4];
        // Only actors of exactly class Button count, which leaves out subclasses such as
        // TextButton and ImageButton; sorting by x puts the left dig button at index 0.
        List<Button> dig = Ui.all(Button.class).stream().filter(b -> b.getClass() == Button.class)
                .sorted((a, b) -> Float.compare(a.getX(), b.getX())).collect(Collectors.toList());

        device.tap(dig.get(0));
        // Wall-clock start, used for the 6 s rebuild check below; 6e9 ns is 6 s.
        long dugAt = System.nanoTime();
        assertEquals(BrickState.DESTROYING, left.state);
        assertEquals(BrickState.NONE, right.state);
        device.tap(dig.get(1));
        assertEquals(BrickState.DESTROYING, right.state);
        device.run(0.3);
        // After 0.3 s the dug brick's body is expected inactive, so the player can fall through.
        assertFalse(left.getBody().isActive());

        // Left is held until the player's tile row is 11, the row of the hole.
        Ui.hold(device, KEYCODE_DPAD_LEFT, p -> p.getTile().y == 11);
        device.run(0.5);
        assertEquals("fell into the hole", 11f, player.getTile().y, 0f);
        // Waits at most 500 frames of 0.02 s, 10 s, for the brick to return to NONE.
        for (int i = 0; i < 500 && left.state != BrickState.NONE; i++) device.run(0.02);
        assertTrue("rebuilt after 6 s", System.nanoTime() - dugAt >= 6e9);
        // The mode becomes DEAD while the alive flag stays true, and the screen has moved on to
        // StageStartScreen.
        assertEquals("caught in the brick", Runner.ActorMode.DEAD, player.getMode());
        assertTrue(player.alive);
        assertTrue(Ui.screen() instanceof StageStartScreen);
    }
}

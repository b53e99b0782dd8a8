/*
 * Plays stage 1 and checks every cell of the level grid against the map codes. The grid is 30 by
 * 17: the 28 by 16 map is placed at x 1 to 28 and rows 0 to 15, inside a frame of code 5 along x
 * 0, x 29 and row 16. The test then checks the per-code counts against the level's ladder, gold,
 * enemy, bridge, brick and hidden-body collections.
 */
package org.cytazo.games.loderunner.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;

import org.cytazo.games.loderunner.Ui;
import org.cytazo.games.loderunner.sprite.BananaSprite;
import org.cytazo.games.loderunner.sprite.BrickSprite;
import org.cytazo.games.loderunner.sprite.BrickWallSprite;
import org.cytazo.games.loderunner.sprite.Bridge;
import org.cytazo.games.loderunner.sprite.EnemySprite;
import org.cytazo.games.loderunner.sprite.GoldSprite;
import org.cytazo.games.loderunner.sprite.Jedi;
import org.cytazo.games.loderunner.sprite.LadderSprite;
import org.cytazo.games.loderunner.sprite.PhysicsActor;
import org.cytazo.games.loderunner.sprite.StoneSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelBuildTest {
    /**
     * Indexed by map code 0 to 9; null means that code leaves its grid cell empty, which holds for
     * codes 0 and 3.
     */
    private static final Class<?>[] BY_CODE = {null, LadderSprite.class, Bridge.class, null, BrickSprite.class,
            StoneSprite.class, BrickWallSprite.class, EnemySprite.class, GoldSprite.class, Jedi.class};

    @Test
    public void mapCodesBecomeTilesInAStoneFrame() {
        Ui.play(1);
        LevelStage level = Ui.level();
        int[] map = Ui.field(level, "levelMap");
        PhysicsActor[][] grid = Ui.field(level, "grid");
        // Ten counters, one per code; border cells are counted as code 5.
        int[] count = new int[10];
        for (int y = 0; y < 17; y++) {
            for (int x = 0; x < 30; x++) {
                boolean border = y == 16 || x == 0 || x == 29;
                // The map is 28 wide and starts at grid x 1, so x 1, y 0 reads index 0 and x 28, y
                // 15 reads index 447.
                int code = border ? 5 : map[y * 28 + x - 1];
                count[code]++;
                Class<?> expected = BY_CODE[code];
                if (expected == null) assertNull(x + "," + y, grid[y][x]);
                else assertEquals(x + "," + y, expected, grid[y][x].getClass());
            }
        }
        Array<LadderSprite> ladders = Ui.field(level, "ladders");
        // Both code 1 and code 3 are expected to produce ladders, though only code 1 occupies grid
        // cells.
        assertEquals(count[1] + count[3], ladders.size);
        for (LadderSprite ladder : ladders) {
            // A ladder found in the grid must have an inactive body, and one absent from it must
            // have an active body.
            assertEquals("hidden ladders wait for the gold", ladder.getBody().isActive(), !isHidden(grid, ladder));
        }
        assertEquals(count[8], (int) Ui.field(level, "goldLeft"));
        assertEquals(count[7], ((Array<?>) Ui.field(level, "enemies")).size);
        assertEquals(count[2], ((Array<?>) Ui.field(level, "bridges")).size);
        // Codes 4 and 5, the border stones included, are both expected in bricks.
        assertEquals(count[4] + count[5], ((Array<?>) Ui.field(level, "bricks")).size);
        Array<PhysicsActor> hidden = Ui.field(level, "hiddenBodies");
        // One hidden body per code 1 ladder plus one more, the last being an inactive
        // BananaSprite.
        assertEquals(count[1] + 1, hidden.size);
        assertTrue(hidden.peek() instanceof BananaSprite);
        assertFalse(hidden.peek().getBody().isActive());
        // The player is expected to start on tile 2, 15.
        assertEquals(2f, Ui.player().getTile().x, 0f);
        assertEquals(15f, Ui.player().getTile().y, 0f);
    }

    /**
     * Compares by identity, scanning every cell of the grid.
     */
    private static boolean isHidden(PhysicsActor[][] grid, LadderSprite ladder) {
        for (PhysicsActor[] row : grid) for (PhysicsActor actor : row) if (actor == ladder) return true;
        return false;
    }
}

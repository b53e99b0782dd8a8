/*
 * Plays stage 2 and follows the first enemy. The test first checks that Z beside stone digs
 * nothing. The enemy must then pick up gold along row 10, fall into a hole dug with C, drop the
 * gold, be counted as caught when the brick rebuilds, and become active again at its respawn
 * point.
 */
package org.cytazo.games.loderunner.screen;

import static android.view.KeyEvent.KEYCODE_C;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_Z;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import org.cytazo.games.loderunner.Ui;
import org.cytazo.games.loderunner.device.Device;
import org.cytazo.games.loderunner.sprite.EnemySprite;
import org.cytazo.games.loderunner.sprite.GoldSprite;
import org.cytazo.games.loderunner.sprite.Runner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnemyTest {

    /**
     * The first element of the level's enemies array.
     */
    private static EnemySprite enemy() {
        return Ui.<Array<EnemySprite>>field(Ui.level(), "enemies").first();
    }

    /**
     * Counts gold sprites still on the stage, not gold being carried.
     */
    private static int golds() {
        int golds = 0;
        for (Object actor : Ui.level().getActors()) if (actor instanceof GoldSprite) golds++;
        return golds;
    }

    @Test
    public void chasesCarriesGoldFallsInAHoleAndRespawns() {
        Ui.prefs().edit().putInt("stage_num_1", 1).putInt("stage", 1).commit();
        Device device = Ui.play(2);
        LevelStage level = Ui.level();
        // Moves left until the player is on tile x 1.
        Ui.hold(device, KEYCODE_DPAD_LEFT, p -> p.getTile().x == 1);
        device.key(KEYCODE_Z);
        // A dig blocked by stone adds nothing to pendingBricks.
        assertEquals("stone beside the player: no dig", 0, Ui.<ObjectMap<?, ?>>field(level, "pendingBricks").size);

        EnemySprite enemy = enemy();
        // Waits at most 800 frames of 0.02 s, 16 s, until the enemy reaches x 12 or less.
        for (int i = 0; i < 800 && enemy.getTile().x > 12; i++) device.run(0.02);
        assertEquals("chases along the row", 10f, enemy.getTile().y, 0f);
        assertTrue("picked up the gold on its way", Ui.<Boolean>field(enemy, "attached"));
        // One of the 5 gold is carried, so 4 remain on the stage.
        assertEquals(4, golds());
        // C starts one dig, so one brick is pending.
        device.key(KEYCODE_C);
        assertEquals(1, Ui.<ObjectMap<?, ?>>field(level, "pendingBricks").size);

        for (int i = 0; i < 400 && !Ui.<Boolean>field(enemy, "trapped"); i++) device.run(0.02);
        assertTrue(Ui.<Boolean>field(enemy, "trapped"));
        device.run(0.1);
        // The trapped enemy sits one row lower, in row 11.
        assertEquals(11f, enemy.getTile().y, 0f);
        assertFalse(Ui.<Boolean>field(enemy, "attached"));
        // Gold is conserved: the gold on the stage plus the gold collected must equal 5.
        assertEquals("the gold it carried is dropped", 5, golds() + (int) Ui.field(level, "goldCollected"));
        for (int i = 0; i < 400 && (int) Ui.field(level, "enemiesCaught") == 0; i++) device.run(0.02);
        assertEquals("counted when the brick rebuilds", 1, (int) Ui.field(level, "enemiesCaught"));
        assertEquals(Runner.ActorMode.DEAD, enemy.getMode());
        // Within 1 unit of its respawn x once dead.
        assertEquals(enemy.respawnPosition.x, enemy.getPosition().x, 1f);
        // 0.7 s later the enemy is ACTIVE again, and the player is still alive.
        device.run(0.7);
        assertEquals(Runner.ActorMode.ACTIVE, enemy.getMode());
        assertTrue(Ui.player().alive);
    }
}

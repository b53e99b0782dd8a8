/*
 * Plays stage 2 and waits, with no input, for the first enemy to reach and kill the player. It
 * then checks that the gameplay screen stays up while the player dies, and that the stage start
 * screen follows. Gameplay must resume with a new player at tile x 3.
 */
package org.cytazo.games.loderunner.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;

import org.cytazo.games.loderunner.Ui;
import org.cytazo.games.loderunner.device.Device;
import org.cytazo.games.loderunner.screens.GameplayScreen;
import org.cytazo.games.loderunner.screens.StageStartScreen;
import org.cytazo.games.loderunner.sprite.EnemySprite;
import org.cytazo.games.loderunner.sprite.Jedi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnemyTouchTest {

    @Test
    public void touchingKillsAndTheStageRestarts() {
        Ui.prefs().edit().putInt("stage_num_1", 1).putInt("stage", 1).commit();
        Device device = Ui.play(2);
        Jedi player = Ui.player();
        EnemySprite enemy = Ui.<Array<EnemySprite>>field(Ui.level(), "enemies").first();
        // Start x of the enemy, used to check below that it moved left toward the player.
        float x = enemy.getPosition().x;
        // Waits at most 1000 frames of 0.02 s, 20 s, for the player to die.
        for (int i = 0; i < 1000 && player.alive; i++) device.run(0.02);
        assertFalse("killed by the enemy", player.alive);
        assertTrue("dying", Ui.screen() instanceof GameplayScreen);
        assertTrue(enemy.getPosition().x < x);
        // The dying phase gets at most 100 frames, 2 s.
        for (int i = 0; i < 100 && Ui.screen() instanceof GameplayScreen; i++) device.run(0.02);
        assertTrue(Ui.screen() instanceof StageStartScreen);
        device.run(2.2);
        assertTrue(Ui.screen() instanceof GameplayScreen);
        // A new Jedi is built for the restarted stage, so the old reference must not be reused.
        assertNotSame(player, Ui.player());
        assertEquals(3f, Ui.player().getTile().x, 0f);
    }
}

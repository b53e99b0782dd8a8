/*
 * Exercises the in-game overlay on stage 1. The sound icon toggles the play music. Back, or the
 * back key, pauses the game behind a dialog whose first button resumes and whose second leaves for
 * the stage list. The replay and settings icons each open their screen. The level's private state
 * is read by reflection and compared with the constants below.
 */
package org.cytazo.games.loderunner.screens;

import static android.view.KeyEvent.KEYCODE_BACK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Array;

import org.cytazo.games.loderunner.Ui;
import org.cytazo.games.loderunner.device.Device;
import org.cytazo.games.loderunner.screen.LevelStage;
import org.cytazo.games.loderunner.sprite.EnemySprite;
import org.cytazo.games.loderunner.sprite.Runner;
import org.cytazo.games.loderunner.support.Assets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    /**
     * Values the test expects in LevelStage's private state field while paused and while running.
     */
    private static final int PAUSED = 1;
    private static final int RUNNING = 2;

    @Test
    public void soundPauseDialogReplaySettingsAndExit() {
        Device device = Ui.play(1);
        LevelStage level = Ui.level();
        Music music = Assets.getManager().get(Assets.getPlayMusic(), Music.class);
        assertTrue(music.isPlaying());
        device.tap(Ui.icon("sound_on"));
        assertFalse(music.isPlaying());
        assertFalse(Ui.prefs().getBoolean("sounds", true));
        device.tap(Ui.icon("sound_on"));
        assertTrue(music.isPlaying());

        device.tap(Ui.icon("back_up"));
        assertTrue(device.dialog().isShowing());
        assertEquals(PAUSED, (int) Ui.field(level, "state"));
        assertFalse(music.isPlaying());
        EnemySprite enemy = Ui.<Array<EnemySprite>>field(level, "enemies").first();
        // Pausing also stops the music and puts the first enemy in RESPAWN mode. The 0.5 s run
        // that follows must leave the player's x exactly unchanged, with zero tolerance.
        assertEquals(Runner.ActorMode.RESPAWN, enemy.getMode());
        float x = Ui.player().getPosition().x;
        device.run(0.5);
        assertEquals("nothing moves while paused", x, Ui.player().getPosition().x, 0f);
        device.dialogButton(0);
        assertFalse(device.dialog().isShowing());
        assertEquals(RUNNING, (int) Ui.field(level, "state"));
        assertEquals(Runner.ActorMode.ACTIVE, enemy.getMode());
        assertTrue(music.isPlaying());

        device.key(KEYCODE_BACK);
        assertTrue(device.dialog().isShowing());
        assertEquals(PAUSED, (int) Ui.field(level, "state"));
        device.dialogButton(1);
        // One 0.1 s step lets the screen change after the dialog's second button, before the
        // check.
        device.run(0.1);
        assertTrue(Ui.screen() instanceof StagesScreen);

        device.tap(Ui.all(StageButton.class).get(0));
        // 2.5 s waits out the stage start screen, which StageStartTest finds still showing at 1.5
        // s.
        device.run(2.5);
        device.tap(Ui.icon("replay_up"));
        assertTrue(Ui.screen() instanceof StageStartScreen);
        device.run(2.5);
        assertTrue(Ui.screen() instanceof GameplayScreen);
        device.tap(Ui.icon("settings"));
        assertTrue(Ui.screen() instanceof ControlsSettingsScreen);
    }
}

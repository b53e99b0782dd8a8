/*
 * Walks the main menu. Launching starts the menu music, and the sound icon mutes and unmutes it
 * while storing "sounds" in the preferences. Play and Settings each open their screen and come
 * back, and back on the main menu finishes the activity.
 */
package org.cytazo.games.loderunner.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;

import org.cytazo.games.loderunner.Ui;
import org.cytazo.games.loderunner.device.Device;
import org.cytazo.games.loderunner.support.Assets;
import org.cytazo.games.loderunner.support.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void playSettingsSoundAndBack() {
        Device device = Ui.launch();
        Music music = Assets.getManager().get(Assets.getMenuMusic(), Music.class);
        assertTrue(music.isPlaying());

        device.tap(Ui.icon("sound_on"));
        assertFalse(music.isPlaying());
        // The default of true makes the check fail if muting wrote nothing.
        assertFalse(Settings.getInstance().prefs.getBoolean("sounds", true));

        device.tap(Ui.button("Play"));
        assertTrue(Ui.screen() instanceof StagesScreen);
        // A checked sound icon means muted, so a mute made on the menu must carry over to
        // StagesScreen.
        assertTrue("muted shows on the stage list too", Ui.icon("sound_on").isChecked());
        device.tap(Ui.icon("back_up"));
        assertTrue(Ui.screen() instanceof MainMenuScreen);

        device.tap(Ui.icon("sound_on"));
        assertTrue(music.isPlaying());
        assertTrue(Settings.getInstance().prefs.getBoolean("sounds", false));

        device.tap(Ui.button("Settings"));
        assertTrue(Ui.screen() instanceof ControlsSettingsScreen);
        device.tap(Ui.icon("back_up"));
        assertTrue(Ui.screen() instanceof MainMenuScreen);

        device.tap(Ui.icon("back_up"));
        // Back from the main menu ends the app. Back from the stage list does not, as StagesTest
        // checks.
        assertTrue(device.activity.isFinishing());
        assertTrue(device.isStopped());
    }
}

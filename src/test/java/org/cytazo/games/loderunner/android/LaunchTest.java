/*
 * Starts the app and samples the loading screen's progress label every 0.02 s frame until the
 * screen changes. It checks that the numbers start at 0, never decrease and end at 100 with the
 * main menu open.
 */
package org.cytazo.games.loderunner.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cytazo.games.loderunner.device.Device;
import org.cytazo.games.loderunner.screens.LoadingScreen;
import org.cytazo.games.loderunner.screens.MainMenuScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The loop runs at most 500 frames, and the label is read once more after it, so the final
     * value is sampled too.
     */
    @Test
    public void loadingCountsUpThenMainMenuOpens() throws Exception {
        Device device = Device.start();
        Game game = (Game) Gdx.app.getApplicationListener();
        // progressLabel is private, so it is read by reflection from the screen shown right after
        // start.
        Field label = LoadingScreen.class.getDeclaredField("progressLabel");
        label.setAccessible(true);
        Label progress = (Label) label.get(game.getScreen());
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < 500 && game.getScreen() instanceof LoadingScreen; i++) {
            // Every non-digit is stripped, so a text like "37%" reads as 37; a text with no digits
            // would make parseInt throw.
            shown.add(Integer.parseInt(progress.getText().toString().replaceAll("\\D", "")));
            device.run(0.02);
        }
        shown.add(Integer.parseInt(progress.getText().toString().replaceAll("\\D", "")));
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        assertEquals(0, (int) shown.get(0));
        assertEquals(100, (int) shown.get(shown.size() - 1));
        // Equal neighbours pass, so a value may repeat across frames but never go down.
        for (int i = 1; i < shown.size(); i++) assertTrue(shown.get(i) >= shown.get(i - 1));
        device.stop();
    }
}

/*
 * Checks that picking a stage shows its start screen with the stage number. The screen must stay
 * up past 1.5 s, then switch to gameplay loaded with that stage's map from the levels file.
 */
package org.cytazo.games.loderunner.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.XmlReader;

import org.cytazo.games.loderunner.Ui;
import org.cytazo.games.loderunner.device.Device;
import org.cytazo.games.loderunner.screen.LevelStage;
import org.cytazo.games.loderunner.support.Assets;
import org.cytazo.levels.LevelLoader;
import org.cytazo.levels.XmlDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StageStartTest {

    @Test
    public void showsStageNumberThenPlaysThatLevel() {
        // Records for stages 1 and 2, with "stage" set to 2, leave the third tile (index 2) open.
        Ui.prefs().edit().putInt("stage_num_1", 1).putInt("stage_num_2", 2).putInt("stage", 2).commit();
        Device device = Ui.launch();
        device.tap(Ui.button("Play"));
        device.tap(Ui.all(StageButton.class).get(2));

        assertTrue(Ui.screen() instanceof StageStartScreen);
        assertEquals("Stage 3", Ui.field(Ui.screen(), "text"));
        device.run(1.5);
        assertTrue(Ui.screen() instanceof StageStartScreen);
        device.run(1);
        assertTrue(Ui.screen() instanceof GameplayScreen);

        LevelStage level = Ui.field(Ui.screen(), "stage");
        XmlDocument doc = Assets.getManager().get(Assets.getDataPath(), XmlDocument.class);
        // LevelLoaderTest checks that the numbers in the file run from 1 to 36, so exactly one
        // element matches 3.
        for (XmlReader.Element element : doc.elements) {
            if (element.getInt("number") == 3) {
                assertArrayEquals(LevelLoader.parseDigits(element.get("map")), Ui.field(level, "levelMap"));
            }
        }
    }
}

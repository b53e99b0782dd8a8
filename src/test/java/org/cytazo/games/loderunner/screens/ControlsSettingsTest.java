/*
 * Checks the controls settings from stored value to gameplay. Values preset in the preferences
 * must show as checked on the settings screen, and taps must change the preview images. Leaving by
 * back must write the new indices, and the next level's control overlay must be built from them.
 * The test hard-codes the preference keys, the private field names and the button order in each
 * group, so these must change together with the screens.
 */
package org.cytazo.games.loderunner.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.cytazo.games.loderunner.Ui;
import org.cytazo.games.loderunner.device.Device;
import org.cytazo.games.loderunner.screen.ControlsStage;
import org.cytazo.games.loderunner.support.ScreenMetrics;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlsSettingsTest {

    @Test
    public void savedChoiceShownChangedSavedAndUsedInGameplay() {
        Ui.prefs().edit().putInt("controller_size_", 4).putInt("destroy_btn_size_", 1)
                .putInt("controller_type_", 1).commit();
        Device device = Ui.launch();
        device.tap(Ui.button("Settings"));
        ControlsSettingsScreen screen = (ControlsSettingsScreen) Ui.screen();
        ButtonGroup<TextButton> controllerSizes = Ui.field(screen, "controllerSizeGroup");
        ButtonGroup<TextButton> buttonSizes = Ui.field(screen, "buttonSizeGroup");
        ButtonGroup<TextButton> types = Ui.field(screen, "controlTypeGroup");
        Image arrows = Ui.field(screen, "arrowsImage");
        Image joystick = Ui.field(screen, "joystickFrame");
        Image leftButton = Ui.field(screen, "leftButtonImage");
        assertEquals(4, controllerSizes.getCheckedIndex());
        assertEquals(1, buttonSizes.getCheckedIndex());
        assertEquals(1, types.getCheckedIndex());
        // An image counts as shown only while it has a stage. With type index 1 the joystick frame
        // is on the stage and the arrow pad is not.
        assertNotNull(joystick.getStage());
        assertNull(arrows.getStage());

        // Controller size index 0 expects a pad 3 × 0.8 units wide, and button size index 5
        // expects 1.3 units. The 0.01 tolerance absorbs float rounding.
        float unit = ScreenMetrics.BUTTON_SIZE * 1.2f;
        device.tap(types.getButtons().get(0));
        assertNotNull(arrows.getStage());
        assertNull(joystick.getStage());
        device.tap(controllerSizes.getButtons().get(0));
        assertEquals(0.8f * unit * 3, arrows.getWidth(), 0.01f);
        device.tap(buttonSizes.getButtons().get(5));
        assertEquals(1.3f * unit, leftButton.getWidth(), 0.01f);

        device.tap(Ui.icon("back_up"));
        assertTrue(Ui.screen() instanceof MainMenuScreen);
        // After back, the preferences hold the indices just tapped: 0, 5 and 0. The default of -1
        // makes an unwritten key fail instead of passing as 0.
        assertEquals(0, Ui.prefs().getInt("controller_size_", -1));
        assertEquals(5, Ui.prefs().getInt("destroy_btn_size_", -1));
        assertEquals(0, Ui.prefs().getInt("controller_type_", -1));

        device.tap(Ui.button("Play"));
        device.tap(Ui.all(StageButton.class).get(0));
        // 2.5 s waits out the stage start screen, which StageStartTest finds still showing at 1.5
        // s and gone by 2.5 s.
        device.run(2.5);
        assertTrue(Ui.screen() instanceof GameplayScreen);
        ControlsStage overlay = (ControlsStage) Gdx.input.getInputProcessor();
        Image pad = Ui.field(overlay, "arrowsImage");
        assertNotNull(pad.getStage());
        assertEquals(0.8f * unit * 3, pad.getWidth(), 0.01f);
        assertNull(((Image) Ui.field(overlay, "joystickFrame")).getStage());
        // The dig button is the first actor whose class is exactly Button, so subclasses such as
        // TextButton are skipped.
        Button dig = Ui.all(Button.class).stream().filter(b -> b.getClass() == Button.class).findFirst().get();
        assertEquals(1.3f * unit, dig.getWidth(), 0.01f);
    }
}

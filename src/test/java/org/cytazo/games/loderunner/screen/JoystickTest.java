/*
 * Selects controller type 1 and plays stage 1. The test drags from the centre of the joystick
 * frame to the right and expects the player to travel more than 40 units. After release it expects
 * the player to move less than 1 unit.
 */
package org.cytazo.games.loderunner.screen;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.cytazo.games.loderunner.Ui;
import org.cytazo.games.loderunner.device.Device;
import org.cytazo.games.loderunner.sprite.Jedi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoystickTest {

    @Test
    public void draggingTheKnobMovesThePlayer() {
        // Written before launch so the game reads it at start; the test then finds joystickFrame
        // on the input processor.
        Ui.prefs().edit().putInt("controller_type_", 1).commit();
        Device device = Ui.play(1);
        Jedi player = Ui.player();
        Image frame = Ui.field(Gdx.input.getInputProcessor(), "joystickFrame");
        Vector2 centre = frame.getStage().stageToScreenCoordinates(
                frame.localToStageCoordinates(new Vector2(frame.getWidth() / 2, frame.getHeight() / 2)));
        float x = player.getPosition().x;
        device.touch(MotionEvent.ACTION_DOWN, centre.x, centre.y);
        // One frame between down and move lets the press register before the drag.
        device.frame();
        // The drag is a third of the frame's width to the right of centre, in screen units.
        device.touch(MotionEvent.ACTION_MOVE, centre.x + frame.getWidth() / 3, centre.y);
        device.run(0.6);
        device.touch(MotionEvent.ACTION_UP, centre.x + frame.getWidth() / 3, centre.y);
        device.run(0.2);
        assertTrue(player.getPosition().x > x + 40);
        x = player.getPosition().x;
        device.run(0.3);
        // Over 0.3 s after release, the position may change by less than 1 unit.
        assertTrue("releasing stops", Math.abs(player.getPosition().x - x) < 1);
    }
}

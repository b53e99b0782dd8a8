/*
 * Drives the player of stage 1 along one route, first with keys and then with the on-screen pad.
 * After each leg it checks the action, tile or physics state that the movement code leaves behind.
 * Each Ui.hold keeps a key down until its condition on the player is met. Every leg therefore
 * starts where the last one stopped, so the legs must stay in this order.
 */
package org.cytazo.games.loderunner.screen;

import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_Z;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.cytazo.games.loderunner.Ui;
import org.cytazo.games.loderunner.device.Device;
import org.cytazo.games.loderunner.sprite.Jedi;
import org.cytazo.games.loderunner.sprite.Runner;
import org.cytazo.games.loderunner.support.GridUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MovementTest {

    @Test
    public void walkClimbHangDropAndThePad() {
        Device device = Ui.play(1);
        Jedi player = Ui.player();
        device.keyDown(KEYCODE_DPAD_RIGHT);
        device.key(KEYCODE_Z);
        // Z pressed while right is held gives DESTROY_LEFT. Right is never released, so 0.3 s
        // later the action is RIGHT again.
        assertEquals("digs while walking", Runner.Action.DESTROY_LEFT, player.getAction());
        device.run(0.3);
        assertEquals("walks on once the dig ends", Runner.Action.RIGHT, player.getAction());
        Ui.hold(device, KEYCODE_DPAD_RIGHT, p -> p.getTile().x == 11);
        assertEquals(15f, player.getTile().y, 0f);
        // Rows count down as the player climbs: 15, then 10, then 6. The 0.5 margin lets a
        // position just short of rowToY(10) count as arrived.
        Ui.hold(device, KEYCODE_DPAD_UP, p -> p.getPosition().y >= GridUtils.rowToY(10) - 0.5f);
        assertEquals(11f, player.getTile().x, 0f);
        Ui.hold(device, KEYCODE_DPAD_RIGHT, p -> p.getTile().x == 21);
        assertEquals("walked along the floor", 10f, player.getTile().y, 0f);
        Ui.hold(device, KEYCODE_DPAD_UP, p -> p.getPosition().y >= GridUtils.rowToY(6) - 0.5f);
        Ui.hold(device, KEYCODE_DPAD_LEFT, p -> p.getTile().x == 15);
        // On the bridge the body's gravity scale is 0, so Box2D gravity does not act on it and it
        // stays at row 6 until down is pressed.
        assertTrue("hangs on the bridge", Ui.<Boolean>field(player, "onBridge"));
        assertEquals(0f, player.getBody().getGravityScale(), 0f);
        assertEquals(6f, player.getTile().y, 0f);

        device.key(KEYCODE_DPAD_DOWN);
        device.run(1.5);
        assertFalse(Ui.<Boolean>field(player, "onBridge"));
        assertEquals("dropped to the floor below", 10f, player.getTile().y, 0f);

        Image pad = Ui.field(Gdx.input.getInputProcessor(), "arrowsImage");
        float x = player.getPosition().x;
        // Pressing the pad at 5/6 of its width and half its height for 0.5 s must move the player
        // more than 30 units right. Pressing at 1/6 of the width must move it the same distance
        // left.
        Ui.press(device, pad, 5 / 6f, 0.5f, 0.5);
        assertTrue(player.getPosition().x > x + 30);
        x = player.getPosition().x;
        Ui.press(device, pad, 1 / 6f, 0.5f, 0.5);
        assertTrue(player.getPosition().x < x - 30);
    }
}

/*
 * Test helpers that drive a Device through the real game. launch steps frames until the main menu
 * shows, and play taps through to a stage. The finders walk the actor tree of whatever Stage is
 * the current input processor. field reads private state by reflection, so level and player depend
 * on the exact field names of the screen and of LevelStage.
 */
package org.cytazo.games.loderunner;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.cytazo.games.loderunner.device.Device;
import org.cytazo.games.loderunner.screen.LevelStage;
import org.cytazo.games.loderunner.screens.GameplayScreen;
import org.cytazo.games.loderunner.screens.MainMenuScreen;
import org.cytazo.games.loderunner.screens.StageButton;
import org.cytazo.games.loderunner.sprite.Jedi;
import org.cytazo.games.loderunner.support.Assets;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: the app launched to its main menu, the screen shown, buttons found by what they show. */
public final class Ui {
    private Ui() {
    }

    /**
     * Steps at most 500 frames of 0.02 s, about 10 s of game time, and returns the device even if
     * the main menu never appeared.
     */
    public static Device launch() {
        Device device = Device.start();
        for (int i = 0; i < 500 && !(screen() instanceof MainMenuScreen); i++) device.run(0.02);
        return device;
    }

    /** Launches, opens the stage list, taps the stage and waits out the stage start screen. */
    public static Device play(int stage) {
        // stage is 1-based: stage 1 taps the first StageButton found in tree order.
        Device device = launch();
        device.tap(button("Play"));
        device.tap(all(StageButton.class).get(stage - 1));
        // 2.5 s covers the stage start screen before gameplay begins.
        device.run(2.5);
        return device;
    }

    public static LevelStage level() {
        // Works only while the current screen declares a field named stage, such as the gameplay
        // screen; otherwise field throws IllegalArgumentException.
        return field(screen(), "stage");
    }

    public static Jedi player() {
        return field(level(), "player");
    }

    /** Holds a key (Android code) until the player passes the test or the game leaves gameplay. */
    public static void hold(Device device, int key, Predicate<Jedi> until) {
        // The predicate is checked before each step. The loop runs at most 1500 steps of 0.005 s,
        // 7.5 s, and ends early once the screen is no longer a GameplayScreen. The key is always
        // released, even when the limit is reached.
        device.keyDown(key);
        for (int i = 0; i < 1500 && screen() instanceof GameplayScreen && !until.test(player()); i++) device.run(0.005);
        device.keyUp(key);
    }

    /** Holds a finger on an actor at the given fraction of its size for the given seconds. */
    public static void press(Device device, Actor actor, float fx, float fy, double seconds) {
        // fx and fy are fractions of the actor's size, so 0.5, 0.5 presses its centre; the point
        // goes from actor-local to stage to screen coordinates.
        Vector2 point = actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() * fx, actor.getHeight() * fy)));
        device.touch(MotionEvent.ACTION_DOWN, point.x, point.y);
        device.run(seconds);
        device.touch(MotionEvent.ACTION_UP, point.x, point.y);
        // One extra frame after the release lets the up event be processed before the caller
        // checks state.
        device.frame();
    }

    public static Screen screen() {
        // Throws ClassCastException if the application listener is not a Game.
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    /** Every actor of the type on the stage taking input. */
    public static <T extends Actor> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        // The input processor must be a Stage; the search starts at its root.
        collect(((Stage) Gdx.input.getInputProcessor()).getRoot(), type, found);
        return found;
    }

    /**
     * Depth-first and pre-order: a group is added before its children, and children keep their
     * draw order, which fixes the indexes callers use.
     */
    private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
        if (type.isInstance(actor)) found.add(type.cast(actor));
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
    }

    /** The game's saved preferences, to set before launch. */
    public static SharedPreferences prefs() {
        // The name must match the file the game itself uses; values written here before launch are
        // what the game reads at start.
        return RuntimeEnvironment.getApplication().getSharedPreferences("game_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Walks from the object's class up through its superclasses, so the first declaration found
     * wins and a subclass field hides a same-named one above it. The cast is unchecked, so a wrong
     * T fails only where the caller uses the result. A name found nowhere throws
     * IllegalArgumentException carrying the name.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Whether a region shows the named region of the given atlas. */
    public static boolean shows(TextureRegion region, String atlas, String name) {
        // Compares only the texture and the region's x and y, not its width or height; it throws
        // if the atlas is not loaded or has no region of that name.
        TextureRegion expected = Assets.getManager().get(atlas, TextureAtlas.class).findRegion(name);
        return region.getTexture() == expected.getTexture() && region.getRegionX() == expected.getRegionX()
                && region.getRegionY() == expected.getRegionY();
    }

    public static TextButton button(String text) {
        // Exact text match, first hit in tree order; get throws NoSuchElementException when no
        // button has that text.
        return all(TextButton.class).stream().filter(b -> b.getText().toString().equals(text)).findFirst().get();
    }

    /** The image button whose image, when up, is the named atlas region. */
    public static ImageButton icon(String region) {
        // Matches by atlas region name; a TextureRegionDrawable holding a plain TextureRegion
        // instead of an AtlasRegion throws ClassCastException.
        return all(ImageButton.class).stream().filter(b -> b.getStyle().imageUp instanceof TextureRegionDrawable
                && ((AtlasRegion) ((TextureRegionDrawable) b.getStyle().imageUp).getRegion()).name.equals(region))
                .findFirst().get();
    }
}

package org.cytazo.games.loderunner;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cytazo.games.loderunner.device.Device;
import org.cytazo.games.loderunner.support.Assets;
import org.robolectric.RuntimeEnvironment;
import org.cytazo.games.loderunner.screens.MainMenuScreen;

/** Test helpers: the app launched to its main menu, the screen shown, buttons found by what they show. */
public final class Ui {
    private Ui() {
    }

    public static Device launch() {
        Device device = Device.start();
        for (int i = 0; i < 500 && !(screen() instanceof MainMenuScreen); i++) device.run(0.02);
        return device;
    }

    public static Screen screen() {
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    /** Every actor of the type on the stage taking input. */
    public static <T extends Actor> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(((Stage) Gdx.input.getInputProcessor()).getRoot(), type, found);
        return found;
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
        if (type.isInstance(actor)) found.add(type.cast(actor));
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
    }

    /** The game's saved preferences, to set before launch. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("game_preferences", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a region shows the named region of the given atlas. */
    public static boolean shows(TextureRegion region, String atlas, String name) {
        TextureRegion expected = Assets.getManager().get(atlas, TextureAtlas.class).findRegion(name);
        return region.getTexture() == expected.getTexture() && region.getRegionX() == expected.getRegionX()
                && region.getRegionY() == expected.getRegionY();
    }

    public static TextButton button(Device device, String text) {
        return device.find(TextButton.class, b -> b.getText().toString().equals(text));
    }

    /** The image button whose image, when up, is the named atlas region. */
    public static ImageButton icon(Device device, String region) {
        return device.find(ImageButton.class, b -> b.getStyle().imageUp instanceof TextureRegionDrawable
                && ((AtlasRegion) ((TextureRegionDrawable) b.getStyle().imageUp).getRegion()).name.equals(region));
    }
}

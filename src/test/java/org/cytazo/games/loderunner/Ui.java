package org.cytazo.games.loderunner;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.cytazo.games.loderunner.device.Device;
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

    public static TextButton button(Device device, String text) {
        return device.find(TextButton.class, b -> b.getText().toString().equals(text));
    }

    /** The image button whose image, when up, is the named atlas region. */
    public static ImageButton icon(Device device, String region) {
        return device.find(ImageButton.class, b -> b.getStyle().imageUp instanceof TextureRegionDrawable
                && ((AtlasRegion) ((TextureRegionDrawable) b.getStyle().imageUp).getRegion()).name.equals(region));
    }
}

/*
 * Main menu built afresh in show: a stage holding Play and Settings buttons centered as an
 * equal-width pair, a sound toggle at the top right and a back button at the top left that quits
 * the app. Play and Settings ask ScreenManager for the stages or settings screen. Hiding asks the
 * manager to dispose this menu, so dispose releases the stage and font and clears the input
 * processor, and the next visit constructs a new menu.
 */
package org.cytazo.games.loderunner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import org.cytazo.games.loderunner.support.FontFactory;
import org.cytazo.games.loderunner.support.Settings;
import org.cytazo.games.loderunner.support.SoundPlayer;
import org.cytazo.games.loderunner.support.TextureFactory;

public final class MainMenuScreen extends BaseScreen {
    private Stage stage;
    private final String TAG = MainMenuScreen.class.getSimpleName();
    private BitmapFont font;

    public MainMenuScreen() {
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Stage and font are created only in show, so both are null-checked for a screen disposed
        // before it was shown.
        if (stage != null) {
            stage.dispose();
        }
        if (font != null) {
            font.dispose();
        }
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public final void hide() {
        ScreenManager.getInstance().disposeScreen(ScreenType.MAIN_MENU);
    }

    @Override
    public final void render(float delta) {
        super.render(delta);
        if (stage != null) {
            stage.draw();
        }
    }

    @Override
    public final void show() {
        super.show();
        this.font = FontFactory.createFont(24.0f, Color.WHITE);
        this.stage = new Stage();
        // Padding scales with screen density: at density 2 it is 32 pixels, widening each button
        // by 64.
        float textPadding = 16.0f * Gdx.graphics.getDensity();
        Drawable buttonUp = TextureFactory.getUiNinePatchDrawable("button_up");
        Drawable buttonDown = TextureFactory.getUiNinePatchDrawable("button_down");
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(buttonUp, buttonDown, buttonDown, this.font);
        style.downFontColor = Color.BLACK;
        style.fontColor = Color.WHITE;
        TextButton button = new TextButton("Play", style);
        button.setWidth(button.getWidth() + (2 * textPadding));
        button.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent inputEvent, float f, float f2) {
                ScreenManager.getInstance().showScreen(ScreenType.STAGES_SCREEN);
            }
        });
        stage.addActor(button);
        TextButton button2 = new TextButton("Settings", style);
        button2.setWidth(button2.getWidth() + (textPadding * 2.0f));
        button2.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent inputEvent, float f, float f2) {
                ScreenManager.getInstance().showScreen(ScreenType.SETTINGS_SCREEN);
            }
        });
        // Both buttons take the wider width so they line up; x = (screenWidth - max) / 2 centers
        // them, e.g. 800 and 200 give 300.
        float max = Math.max(button.getWidth(), button2.getWidth());
        button.setWidth(max);
        button2.setWidth(max);
        // Settings sits below the midline and Play above it: with height 480 and button height 40,
        // Play starts at 260 and Settings spans 210 to 250, leaving a gap of a quarter button
        // height.
        button2.setPosition((((float) screenWidth) - max) / 2.0f, ((float) (screenHeight / 2)) - (button.getHeight() * 0.75f));
        button.setPosition((((float) screenWidth) - max) / 2.0f, ((float) (screenHeight / 2)) + (button.getHeight() / 2.0f));
        stage.addActor(button2);
        Drawable soundOn = TextureFactory.getUiRegionDrawable("sound_on");
        Drawable soundOff = TextureFactory.getUiRegionDrawable("sound_off");
        ImageButton button3 = new ImageButton(soundOn, soundOff, soundOff);
        button3.setSize(Gdx.graphics.getDensity() * 32.0f, Gdx.graphics.getDensity() * 32.0f);
        // Checked state shows the "sound off" icon
        button3.setChecked(!Settings.getInstance().isSoundOn());
        button3.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent inputEvent, float f, float f2) {
                // The button's own click handling toggles the checked state before this listener
                // runs, so checked now means the user turned sound off.
                SoundPlayer.setSoundOn(!button3.isChecked());
            }
        });
        // Flush with the top edge and inset from the right by the inherited margin.
        button3.setPosition((((float) screenWidth) - button3.getWidth()) - this.margin, ((float) screenHeight) - button3.getHeight());
        stage.addActor(button3);
        float iconSize = Gdx.graphics.getDensity() * 32.0f;
        float iconInset = 16.0f * Gdx.graphics.getDensity();
        ImageButton button4 = new ImageButton(TextureFactory.getUiRegionDrawable("back_up"), TextureFactory.getUiRegionDrawable("back_down"));
        button4.setSize(iconSize, iconSize);
        button4.setPosition(iconInset, ((float) screenHeight) - iconSize);
        button4.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent inputEvent, float f, float f2) {
                Gdx.app.exit();
            }
        });
        stage.addActor(button4);
        // Routes touches and clicks to this stage so the buttons respond; dispose resets the
        // processor to null.
        Gdx.input.setInputProcessor(this.stage);
    }
}

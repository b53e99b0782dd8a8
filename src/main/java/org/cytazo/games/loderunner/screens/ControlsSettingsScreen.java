/*
 * Builds a settings page where the player picks the on-screen controller size, the action button
 * size and the controller type, and previews each choice with live images. The constructor reads
 * the stored indices from gameSettings and turns them into pixel sizes through the buttonSizeFor
 * and controllerSizeFor tables. It then lays out every actor on one Stage and hooks click
 * listeners that update the shared size and type fields and move or resize the preview images.
 * Nothing is written back while the player clicks: dispose saves the checked indices and the type,
 * then releases the stage and font.
 */
package org.cytazo.games.loderunner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import org.cytazo.games.loderunner.support.FontFactory;
import org.cytazo.games.loderunner.support.ScreenMetrics;
import org.cytazo.games.loderunner.support.Settings;
import org.cytazo.games.loderunner.support.SoundPlayer;
import org.cytazo.games.loderunner.support.TextureFactory;

/**
 * Screen with the controller settings
 */
public final class ControlsSettingsScreen extends BaseScreen {

    /**
     * Preview of the arrow pad. It is on the stage only while controlType is 0 and always has the
     * same size and anchor as the joystick frame.
     */
    private final Image arrowsImage;

    private final Image joystickFrame;

    /**
     * The knob's size and position come from layoutJoystick, so it must be laid out again whenever
     * controllerSize changes.
     */
    private final Image joystickKnob;

    /**
     * The left and right previews use the same texture and differ only in position.
     */
    private final Image leftButtonImage;

    private final Image rightButtonImage;

    /**
     * One font backs every text button style and label on this screen, and it is owned here, so
     * dispose frees it.
     */
    private final BitmapFont font;

    // Group of TextButtons for a controller size
    private final ButtonGroup<TextButton> controllerSizeGroup;

    // Group of TextButtons for a button size
    private final ButtonGroup<TextButton> buttonSizeGroup;

    // Group of TextButtons for a controller type
    private final ButtonGroup<TextButton> controlTypeGroup;

    /**
     * Edge length in pixels of the square arrows and joystick previews, derived from a stored
     * index through controllerSizeFor.
     */
    private float controllerSize;

    /**
     * Edge length in pixels of each square button preview, derived from a stored index through
     * buttonSizeFor.
     */
    private float buttonSize;

    // 0 - arrows, 1 - joystick, 2 - no on-screen controls
    private int controlType;

    /**
     * Holds every actor on this screen; show makes it the input processor.
     */
    private final Stage stage;

    private final String screenName;

    public ControlsSettingsScreen() {
        super();

        // Both sizes must be set before any image is sized or placed below, and layoutJoystick
        // reads controllerSize.
        buttonSize = buttonSizeFor(gameSettings.getDestroyBtnSize());
        controllerSize = controllerSizeFor(gameSettings.getControllerSize());
        controlType = gameSettings.getControllerType();

        TextureRegion region = TextureFactory.getRegion("control_arrows");
        arrowsImage = new Image(region);

        region = TextureFactory.getRegion("joystick_frame");
        joystickFrame = new Image(region);
        region = TextureFactory.getRegion("joystick_knob");
        joystickKnob = new Image(region);

        region = TextureFactory.getRegion("btn_destroy_released");
        leftButtonImage = new Image(region);
        region = TextureFactory.getRegion("btn_destroy_released");
        rightButtonImage = new Image(region);

        font = FontFactory.createFont(14.0f, Color.WHITE);

        controllerSizeGroup = new ButtonGroup<TextButton>();
        buttonSizeGroup = new ButtonGroup<TextButton>();
        controlTypeGroup = new ButtonGroup<TextButton>();

        stage = new Stage();

        // JOYSTICK IMAGES
        layoutJoystick();

        // The frame and the arrows share the bottom-left anchor (margin, margin), so a later
        // resize grows them up and to the right while layoutJoystick re-centers the knob inside
        // the frame.
        joystickFrame.setSize(controllerSize, controllerSize);
        joystickFrame.setPosition(margin, margin);

        arrowsImage.setSize(controllerSize, controllerSize);
        arrowsImage.setPosition(margin, margin);

        // Type 2 means no on-screen controls, so neither controller preview is added.
        if (controlType == 1) {
            stage.addActor(joystickFrame);
            stage.addActor(joystickKnob);
        } else if (controlType == 0) {
            stage.addActor(arrowsImage);
        }

        // LEFT AND RIGHT BUTTONS
        leftButtonImage.setSize(buttonSize, buttonSize);
        rightButtonImage.setSize(buttonSize, buttonSize);

        // The right button sits margin from the right edge, and the left one is two button widths
        // further left, leaving a gap one button wide. For example, width 1280, margin 20 and
        // buttonSize 120 give right x 1140 and left x 900, a 120 gap.
        rightButtonImage.setPosition(width - buttonSize - margin, margin * 2);
        leftButtonImage.setPosition(rightButtonImage.getX() - buttonSize * 2, margin * 2);

        // With no on-screen controls, neither button preview is shown.
        if (controlType != 2) {
            stage.addActor(leftButtonImage);
            stage.addActor(rightButtonImage);
        }

        // BACK BUTTON
        float iconSize = 32 * Gdx.graphics.getDensity();
        // Both values scale with screen density so the icons keep a steady physical size; the back
        // icon sits inset from the left edge and flush with the top.
        float iconInset = 16 * Gdx.graphics.getDensity();
        ImageButton button = new ImageButton(TextureFactory.getUiRegionDrawable("back_up"), TextureFactory.getUiRegionDrawable("back_down"));
        button.setSize(iconSize, iconSize);
        button.setPosition(iconInset, height - iconSize);
        button.addListener(new BackClickListener());
        stage.addActor(button);

        // SOUND OFF/ON
        iconSize = 32 * Gdx.graphics.getDensity();
        Drawable soundOnDrawable = TextureFactory.getUiRegionDrawable("sound_on");
        Drawable soundOffDrawable = TextureFactory.getUiRegionDrawable("sound_off");
        // Checked means sound off, because the checked drawable is the off icon, so the button
        // starts checked when sound is disabled.
        ImageButton soundButton = new ImageButton(soundOnDrawable, soundOffDrawable, soundOffDrawable);
        soundButton.setSize(iconSize, iconSize);
        soundButton.setChecked(!Settings.getInstance().isSoundOn());
        soundButton.addListener(new SoundToggleListener(soundButton));
        // Placed flush with the top and margin from the right edge, mirroring the back button.
        soundButton.setPosition(width - soundButton.getWidth() - margin, height - soundButton.getHeight());
        stage.addActor(soundButton);


        Drawable buttonUp = TextureFactory.getUiNinePatchDrawable("button_up");
        Drawable buttonDown = TextureFactory.getUiNinePatchDrawable("button_down");
        // The down patch doubles as the checked background, and checked text turns black, so the
        // selected option stands out from the white-text ones.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(buttonUp, buttonDown, buttonDown, font);

        style.checkedFontColor = Color.BLACK;
        style.fontColor = Color.WHITE;

        TextButton controllerOption1 = new TextButton("0.8", style);
        TextButton controllerOption2 = new TextButton("0.9", style);
        TextButton controllerOption3 = new TextButton("1.0", style);
        TextButton controllerOption4 = new TextButton("1.1", style);
        TextButton controllerOption5 = new TextButton("1.2", style);
        TextButton controllerOption6 = new TextButton("1.3", style);

        // A ButtonGroup keeps one option checked at a time. Add order fixes the index that
        // getCheckedIndex returns, and that order must match the 0 to 5 cases of
        // controllerSizeFor.
        controllerSizeGroup.add(controllerOption1);
        controllerSizeGroup.add(controllerOption2);
        controllerSizeGroup.add(controllerOption3);
        controllerSizeGroup.add(controllerOption4);
        controllerSizeGroup.add(controllerOption5);
        controllerSizeGroup.add(controllerOption6);

        // Clears any check left by add so that only the stored index ends up selected. setChecked
        // matches by label text, which is unique inside this group even though the button size
        // group reuses the same labels. A stored index outside 0 to 5 leaves no option checked.
        controllerSizeGroup.uncheckAll();
        switch (gameSettings.getControllerSize()) {
            case 0:
                controllerSizeGroup.setChecked(controllerOption1.getText().toString());
                break;
            case 1:
                controllerSizeGroup.setChecked(controllerOption2.getText().toString());
                break;
            case 2:
                controllerSizeGroup.setChecked(controllerOption3.getText().toString());
                break;
            case 3:
                controllerSizeGroup.setChecked(controllerOption4.getText().toString());
                break;
            case 4:
                controllerSizeGroup.setChecked(controllerOption5.getText().toString());
                break;
            case 5:
                controllerSizeGroup.setChecked(controllerOption6.getText().toString());
                break;
        }

        for (TextButton textButton : controllerSizeGroup.getButtons()) {
            // The listener is added after the button's own click handling, so getCheckedIndex
            // already reflects this click. The arrows, knob and frame are all resized, and their
            // bottom-left anchor stays put.
            textButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    controllerSize = toControllerSize(controllerSizeGroup.getCheckedIndex());
                    arrowsImage.setSize(controllerSize, controllerSize);
                    layoutJoystick();
                    joystickFrame.setSize(controllerSize, controllerSize);
                }
            });
        }

        HorizontalGroup controllerSizeButtonsGroup = new HorizontalGroup();
        controllerSizeButtonsGroup.space(margin);

        final Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.GRAY);
        final String title = "CONTROLLER SIZE";

        Label controllerSizeLabel = new Label(title, labelStyle);
        // The title is centered horizontally and flush with the top edge, and the option row below
        // is placed margin under it.
        controllerSizeLabel.setPosition((width - controllerSizeLabel.getWidth()) / 2, height - controllerSizeLabel.getHeight());
        stage.addActor(controllerSizeLabel);

        controllerSizeButtonsGroup.addActor(controllerOption1);
        controllerSizeButtonsGroup.addActor(controllerOption2);
        controllerSizeButtonsGroup.addActor(controllerOption3);
        controllerSizeButtonsGroup.addActor(controllerOption4);
        controllerSizeButtonsGroup.addActor(controllerOption5);
        controllerSizeButtonsGroup.addActor(controllerOption6);
        // Centered from the preferred width of the six buttons plus their spacing.
        controllerSizeButtonsGroup.setX((width - controllerSizeButtonsGroup.getPrefWidth()) / 2);
        controllerSizeButtonsGroup.setY(controllerSizeLabel.getY() - controllerSizeButtonsGroup.getHeight() - margin);

        stage.addActor(controllerSizeButtonsGroup);

        // A separate style with the same look as the controller size options.
        Drawable buttonUp2 = TextureFactory.getUiNinePatchDrawable("button_up");
        Drawable buttonDown2 = TextureFactory.getUiNinePatchDrawable("button_down");
        final TextButton.TextButtonStyle style2 = new TextButton.TextButtonStyle(buttonUp2, buttonDown2, buttonDown2, font);

        style2.checkedFontColor = Color.BLACK;
        style2.fontColor = Color.WHITE;

        TextButton buttonOption1 = new TextButton("0.8", style2);
        TextButton buttonOption2 = new TextButton("0.9", style2);
        TextButton buttonOption3 = new TextButton("1.0", style2);
        TextButton buttonOption4 = new TextButton("1.1", style2);
        TextButton buttonOption5 = new TextButton("1.2", style2);
        TextButton buttonOption6 = new TextButton("1.3", style2);

        buttonSizeGroup.add(buttonOption1);
        buttonSizeGroup.add(buttonOption2);
        buttonSizeGroup.add(buttonOption3);
        buttonSizeGroup.add(buttonOption4);
        buttonSizeGroup.add(buttonOption5);
        buttonSizeGroup.add(buttonOption6);

        // Same selection scheme as the controller size group, driven by the stored destroy-button
        // index.
        buttonSizeGroup.uncheckAll();
        switch (gameSettings.getDestroyBtnSize()) {
            case 0:
                buttonSizeGroup.setChecked(buttonOption1.getText().toString());
                break;
            case 1:
                buttonSizeGroup.setChecked(buttonOption2.getText().toString());
                break;
            case 2:
                buttonSizeGroup.setChecked(buttonOption3.getText().toString());
                break;
            case 3:
                buttonSizeGroup.setChecked(buttonOption4.getText().toString());
                break;
            case 4:
                buttonSizeGroup.setChecked(buttonOption5.getText().toString());
                break;
            case 5:
                buttonSizeGroup.setChecked(buttonOption6.getText().toString());
                break;
        }

        for (final TextButton textButton : buttonSizeGroup.getButtons()) {
            textButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Both previews are resized and re-anchored to the right edge with the same
                    // spacing rule as the first layout, while y stays at margin * 2.
                    buttonSize = toButtonSize(buttonSizeGroup.getCheckedIndex());
                    leftButtonImage.setSize(buttonSize, buttonSize);
                    rightButtonImage.setSize(buttonSize, buttonSize);

                    rightButtonImage.setX(width - margin - buttonSize);
                    leftButtonImage.setX(rightButtonImage.getX() - buttonSize * 2);
                }
            });
        }

        HorizontalGroup buttonSizeButtonsGroup = new HorizontalGroup();
        buttonSizeButtonsGroup.space(margin);

        final Label.LabelStyle labelStyle2 = new Label.LabelStyle(font, Color.GRAY);
        final String title2 = "BUTTONS SIZE";

        Label buttonSizeLabel = new Label(title2, labelStyle2);

        buttonSizeButtonsGroup.addActor(buttonOption1);
        buttonSizeButtonsGroup.addActor(buttonOption2);
        buttonSizeButtonsGroup.addActor(buttonOption3);
        buttonSizeButtonsGroup.addActor(buttonOption4);
        buttonSizeButtonsGroup.addActor(buttonOption5);
        buttonSizeButtonsGroup.addActor(buttonOption6);

        // The second title is stacked under the first row: two label heights, one row's preferred
        // height and margin / 1.5 down from the top.
        buttonSizeLabel.setPosition((width - buttonSizeLabel.getWidth()) / 2,
                height - buttonSizeLabel.getHeight() * 2 - buttonSizeButtonsGroup.getPrefHeight() - margin / 1.5f);
        stage.addActor(buttonSizeLabel);

        buttonSizeButtonsGroup.setX((width - buttonSizeButtonsGroup.getPrefWidth()) / 2);
        buttonSizeButtonsGroup.setY(buttonSizeLabel.getY() - buttonSizeButtonsGroup.getHeight() - margin);

        stage.addActor(buttonSizeButtonsGroup);

        Drawable buttonUp3 = TextureFactory.getUiNinePatchDrawable("button_up");
        Drawable buttonDown3 = TextureFactory.getUiNinePatchDrawable("button_down");
        final TextButton.TextButtonStyle style3 = new TextButton.TextButtonStyle(buttonUp3, buttonDown3, buttonDown3, font);

        style3.checkedFontColor = Color.BLACK;
        style3.fontColor = Color.WHITE;

        TextButton arrowsButton = new TextButton("ARROWS", style3);
        TextButton joystickButton = new TextButton("JOYSTICK", style3);

        controlTypeGroup.add(arrowsButton);
        controlTypeGroup.add(joystickButton);

        // Only types 0 and 1 have a button of their own; type 2 has no option here.
        arrowsButton.setChecked(controlType == 0);
        joystickButton.setChecked(controlType == 1);

        for (final TextButton textButton : controlTypeGroup.getButtons()) {
            textButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Index 0 is arrows and 1 is joystick, matching add order. Any other value
                    // takes the joystick branch. The preview that is not in use is removed so that
                    // only one controller image shows.
                    controlType = controlTypeGroup.getCheckedIndex();
                    if (controlType == 0) {
                        joystickFrame.remove();
                        joystickKnob.remove();
                        stage.addActor(arrowsImage);
                    } else {
                        stage.addActor(joystickFrame);
                        stage.addActor(joystickKnob);
                        arrowsImage.remove();
                    }
                }
            });
        }

        HorizontalGroup controlTypeButtonsGroup = new HorizontalGroup();
        controlTypeButtonsGroup.space(margin);

        controlTypeButtonsGroup.addActor(arrowsButton);
        controlTypeButtonsGroup.addActor(joystickButton);

        final Label.LabelStyle labelStyle3 = new Label.LabelStyle(font, Color.GRAY);
        final String title3 = "CONTROLLER TYPE";

        Label controlTypeLabel = new Label(title3, labelStyle3);
        // The third title continues the stack: three label heights, two row heights and margin /
        // 0.75 down from the top.
        controlTypeLabel.setPosition((width - controlTypeLabel.getWidth()) / 2,
                height - controlTypeLabel.getHeight() * 3 - controlTypeButtonsGroup.getPrefHeight() * 2 - margin / 0.75f);
        stage.addActor(controlTypeLabel);

        controlTypeButtonsGroup.setX((width - controlTypeButtonsGroup.getPrefWidth()) / 2);
        controlTypeButtonsGroup.setY(controlTypeLabel.getY() - controlTypeButtonsGroup.getHeight() - margin);

        stage.addActor(controlTypeButtonsGroup);

        screenName = ControlsSettingsScreen.class.getSimpleName();
    }

    /**
     * The knob is one sixth of controllerSize and is centered inside the frame anchored at
     * (margin, margin). For example, controllerSize 360 gives a 60-pixel knob at margin + 150 on
     * both axes.
     */
    private void layoutJoystick() {
        float joystickKnobWidth = controllerSize / 6;
        float joystickX = margin + (controllerSize - joystickKnobWidth) / 2;
        float joystickY = margin + (controllerSize - joystickKnobWidth) / 2;
        joystickKnob.setSize(joystickKnobWidth, joystickKnobWidth);
        joystickKnob.setPosition(joystickX, joystickY);
    }

    /**
     * Button size is the label multiplier × ScreenMetrics.BUTTON_SIZE × 1.2. With a scale of 100, index
     * 2 gives 120.
     */
    private static float buttonSizeFor(final int index) {
        // The multipliers follow the order of the option labels, so each index matches the text
        // shown on its button.
        switch (index) {
            case 0:
                return 0.8f * ScreenMetrics.BUTTON_SIZE * 1.2f;
            case 1:
                return 0.9f * ScreenMetrics.BUTTON_SIZE * 1.2f;
            case 2:
                return 1.0f * ScreenMetrics.BUTTON_SIZE * 1.2f;
            case 3:
                return 1.1f * ScreenMetrics.BUTTON_SIZE * 1.2f;
            case 4:
                return 1.2f * ScreenMetrics.BUTTON_SIZE * 1.2f;
            case 5:
                return 1.3f * ScreenMetrics.BUTTON_SIZE * 1.2f;
        }

        // Any other index, including the -1 that getCheckedIndex returns when nothing is checked,
        // falls back to the 1.0 size, the same as index 2.
        return 1.0f * ScreenMetrics.BUTTON_SIZE * 1.2f;
    }

    private static float controllerSizeFor(final int index) {
        // Three times the matching button size. If BUTTON_SIZE were 100, index 0 would give 0.8 ×
        // 100 × 1.2 × 3 = 288.
        switch (index) {
            case 0:
                return 0.8f * ScreenMetrics.BUTTON_SIZE * 1.2f * 3.0f;
            case 1:
                return 0.9f * ScreenMetrics.BUTTON_SIZE * 1.2f * 3.0f;
            case 2:
                return 1.0f * ScreenMetrics.BUTTON_SIZE * 1.2f * 3.0f;
            case 3:
                return 1.1f * ScreenMetrics.BUTTON_SIZE * 1.2f * 3.0f;
            case 4:
                return 1.2f * ScreenMetrics.BUTTON_SIZE * 1.2f * 3.0f;
            case 5:
                return 1.3f * ScreenMetrics.BUTTON_SIZE * 1.2f * 3.0f;
        }

        // Falls back to the 1.0 size for any index outside 0 to 5.
        return 1.0f * ScreenMetrics.BUTTON_SIZE * 1.2f * 3.0f;
    }

    @Override
    public void dispose() {
        // The only place the choices are saved. It stores the two checked group indices and the
        // current type, then frees the stage and font, so the screen can't be shown again
        // afterwards.
        gameSettings.saveControls(controllerSizeGroup.getCheckedIndex(), buttonSizeGroup.getCheckedIndex(), controlType);
        stage.dispose();
        font.dispose();
    }

    @Override
    public void hide() {
        // Hiding asks ScreenManager to dispose the SETTINGS_SCREEN entry.
        ScreenManager.getInstance().disposeScreen(ScreenType.SETTINGS_SCREEN);
    }

    @Override
    public void render(final float delta) {
        // The stage is drawn after the base render so the widgets appear on top of it.
        super.render(delta);

        stage.draw();
    }

    @Override
    public void show() {
        super.show();
        // Routes touch input to the stage; without this, none of the listeners fire.
        Gdx.input.setInputProcessor(stage);
    }

    /**
     * Maps a group's checked index to pixels for the click listeners, using the same table as the
     * constructor.
     */
    private static float toControllerSize(int index) {
        return controllerSizeFor(index);
    }

    private static float toButtonSize(int index) {
        return buttonSizeFor(index);
    }

    private static class BackClickListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            ScreenManager.getInstance().showScreen(ScreenType.MAIN_MENU);
        }
    }

    private static class SoundToggleListener extends ClickListener {
        private final ImageButton button;

        public SoundToggleListener(ImageButton button) {
            this.button = button;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Runs after the click has toggled the button. Checked means sound off, so the inverse
            // is passed to SoundPlayer.
            SoundPlayer.setSoundOn(!button.isChecked());
        }
    }
}

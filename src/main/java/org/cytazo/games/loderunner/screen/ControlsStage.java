/*
 * Builds the in-game touch and keyboard controls as a scene2d stage and turns input into EventBus
 * posts. Controller type 1 shows a joystick, any other type shows a d-pad image, and two destroy
 * buttons are added unless the type is 2. Replay, settings, sound and back icons always sit along
 * the top edge. Touches and arrow keys post a Direction, and release posts Direction.NONE. The
 * back icon and BACK key pause music, show the exit dialog built once in the constructor and post
 * PauseEvent(true); ExitDialogListener then resumes or exits.
 */
package org.cytazo.games.loderunner.screen;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import de.talvevex.gdxdialogs.core.GDXDialogsSystem;
import de.talvevex.gdxdialogs.core.dialogs.GDXButtonDialog;

import org.cytazo.bus.EventBus;
import org.cytazo.games.loderunner.events.DestroyBrickEvent;
import org.cytazo.games.loderunner.events.PauseEvent;
import org.cytazo.games.loderunner.support.ScreenMetrics;
import org.cytazo.games.loderunner.support.Settings;
import org.cytazo.games.loderunner.support.SoundPlayer;
import org.cytazo.games.loderunner.support.TextureFactory;

@SuppressWarnings("FieldCanBeLocal")
public final class ControlsStage extends Stage {
    /**
     * Extra multiplier in scaleFor that makes the joystick and d-pad three times the base button
     * scale.
     */
    private static final float arrowScale = 3f;
    /**
     * Density-scaled sizes: at density 2 the icons are 64 px and the margin is 32 px.
     */
    private final float iconSize = Gdx.graphics.getDensity() * 32;
    private final float margin = Gdx.graphics.getDensity() * 16;
    /**
     * Screen size is read once, so the layout does not follow later resizes.
     */
    private final int screenWidth = Gdx.graphics.getWidth();
    private final int screenHeight = Gdx.graphics.getHeight();
    /**
     * Kotlin notNull delegate holding the exit dialog; reading it before the constructor's
     * setValue throws IllegalStateException, and dialogProperties[0] is the property key for both
     * calls.
     */
    private final kotlin.properties.ReadWriteProperty<Object, Object> dialogHolder = kotlin.properties.Delegates.INSTANCE.notNull();
    /**
     * Normal and pressed d-pad looks, swapped on touch and on arrow keys.
     */
    private final Drawable arrowsDrawable;
    private final Drawable arrowsPressedDrawable;
    /**
     * Updated by keyDown and keyUp in both modes, although in joystick mode it is never added to
     * the stage.
     */
    private Image arrowsImage;
    private final Image joystickFrame;
    private final Image joystickKnob;

    public ControlsStage() {
        super();
        arrowsDrawable = TextureFactory.INSTANCE.getUiRegionDrawable("control_arrows");
        arrowsPressedDrawable = TextureFactory.INSTANCE.getUiRegionDrawable("control_arrows_pressed");
        arrowsImage = new Image(arrowsDrawable);
        joystickFrame = new Image(TextureFactory.INSTANCE.getUiRegionDrawable("joystick_frame"));
        joystickKnob = new Image(TextureFactory.INSTANCE.getUiRegionDrawable("joystick_knob"));
        // The button order fixes the indices ExitDialogListener sees: 0 is Resume and 1 is Exit.
        // Because the dialog is not cancelable, it closes only through one of these buttons.
        dialogHolder.setValue(this, dialogProperties[0], GDXDialogsSystem.install().newDialog(GDXButtonDialog.class)
                .setClickListener(ExitDialogListener.instance)
                .setCancelable(false)
                .addButton("Resume")
                .addButton("Exit"));
        // 1 selects the joystick and any other value the d-pad; 2 also hides the destroy buttons
        // below.
        int controlType = Settings.getInstance().getControllerType();
        if (controlType == 1) {
            // For example, size level 2 gives 1.0 * scale * 1.2 * 3 = 3.6 * ScreenMetrics.BUTTON_SIZE.
            float size = scaleFor(Settings.getInstance().getControllerSize());
            // The knob is a sixth of the frame and centred in it; with size 600 and margin 20 it
            // is 100 wide at (270, 270).
            float knobSize = size / 6;
            float knobX = margin + (size - knobSize) / 2;
            float knobY = margin + (size - knobSize) / 2;
            joystickKnob.setSize(knobSize, knobSize);
            joystickKnob.setPosition(knobX, knobY);
            // The frame is added after the knob, so it draws on top and is hit first, and every
            // touch inside it reaches the frame's listener.
            addActor(joystickKnob);
            joystickFrame.setSize(size, size);
            joystickFrame.setPosition(margin, margin);
            addActor(joystickFrame);
            joystickFrame.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    Gdx.app.log("Joystick", "touchDown");
                    // Only the first pointer is accepted; returning true routes that touch's drag
                    // and up events back to this listener.
                    return pointer == 0;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Release recentres the knob and posts NONE so the runner stops.
                    joystickKnob.setPosition(knobX, knobY);
                    EventBus.INSTANCE.post(Direction.NONE);
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    Gdx.app.log("Joystick", "touchDragged");
                    // x and y are local to the frame, so this shifts the origin to its centre.
                    float x0 = x - size / 2;
                    float y0 = y - size / 2;
                    // The knob moves a quarter of the frame size toward the chosen direction.
                    float step = size / 4;
                    Direction direction = Direction.NONE;
                    // Drags outside the inscribed circle post NONE without moving the knob.
                    if (x0 * x0 + y0 * y0 <= Math.pow(size / 2, 2)) {
                        //circle test passed
                        double angle = Math.atan(x0 / y0) * MathUtils.radiansToDegrees;
                        if (angle < 0 && x0 > 0 || angle > 0 && x0 < 0) {
                            angle += 180;
                        } else if (angle < 0 && x0 < 0) {
                            angle += 360;
                        }
                        // Each sector is 80 degrees wide, with 10-degree gaps at 40-50, 130-140,
                        // 220-230 and 310-320. A bearing in a gap posts NONE and leaves the knob
                        // where it was.
                        if (angle > 320 || angle < 40) {//0 +-40
                            direction = Direction.UP;
                            joystickKnob.setPosition(knobX, knobY + step);
                        } else if (angle > 50 && angle < 130) {//90
                            direction = Direction.RIGHT;
                            joystickKnob.setPosition(knobX + step, knobY);
                        } else if (angle > 140 && angle < 220) {//180
                            direction = Direction.DOWN;
                            joystickKnob.setPosition(knobX, knobY - step);
                        } else if (angle > 230 && angle < 310) {//270
                            direction = Direction.LEFT;
                            joystickKnob.setPosition(knobX - step, knobY);
                        }
                    }
                    // Posted on every drag event, even when the direction has not changed.
                    EventBus.INSTANCE.post(direction);
                }
            });
        } else {
            float size = scaleFor(Settings.getInstance().getControllerSize());
            // The touch area is a 3x3 grid. The middle column's top and bottom cells mean up and
            // down, and the middle row's outer cells mean left and right.
            float thirdOfSize = size / 3;
            arrowsImage.setSize(size, size);
            arrowsImage.setPosition(margin, margin);
            // Rotating about the centre spins the pressed image in place so its highlight points
            // the chosen way.
            arrowsImage.setOrigin(Align.center);
            arrowsImage.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    Direction direction = Direction.NONE;
                    arrowsImage.setDrawable(arrowsPressedDrawable);
                    // y runs upward from the bottom, so with size 300 a touch at (150, 50) falls
                    // in the bottom cell and posts DOWN. UP keeps rotation 0, and corners or the
                    // centre show the pressed image but post NONE.
                    if (x > thirdOfSize && x < thirdOfSize + thirdOfSize) {
                        if (y < thirdOfSize) {
                            arrowsImage.setRotation(180);
                            direction = Direction.DOWN;
                        } else if (y > thirdOfSize + thirdOfSize) {
                            direction = Direction.UP;
                        }
                    } else if (x < thirdOfSize && y > thirdOfSize && y < thirdOfSize + thirdOfSize) {
                        arrowsImage.setRotation(90);
                        direction = Direction.LEFT;
                    } else if (x > thirdOfSize * 2 && x < thirdOfSize * 3 && y > thirdOfSize && y < thirdOfSize + thirdOfSize) {
                        arrowsImage.setRotation(270);
                        direction = Direction.RIGHT;
                    }
                    EventBus.INSTANCE.post(direction);
                    // Returning true for any pointer ensures touchUp later restores the image and
                    // posts NONE.
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    arrowsImage.setDrawable(arrowsDrawable);
                    arrowsImage.setRotation(0);
                    EventBus.INSTANCE.post(Direction.NONE);
                }
            });
            addActor(arrowsImage);
        }
        if (controlType != 2) {
            float size = 1 * ScreenMetrics.BUTTON_SIZE;
            // Levels 0 to 5 scale from 0.8 to 1.3; any other value keeps BUTTON_SIZE.
            switch (Settings.getInstance().getDestroyBtnSize()) {
                case 0:
                    size = 1 * ScreenMetrics.BUTTON_SIZE * 0.8f;
                    break;
                case 1:
                    size = 1 * ScreenMetrics.BUTTON_SIZE * 0.9f;
                    break;
                case 2:
                    size = 1 * ScreenMetrics.BUTTON_SIZE;
                    break;
                case 3:
                    size = 1 * ScreenMetrics.BUTTON_SIZE * 1.1f;
                    break;
                case 4:
                    size = 1 * ScreenMetrics.BUTTON_SIZE * 1.2f;
                    break;
                case 5:
                    size = 1 * ScreenMetrics.BUTTON_SIZE * 1.3f;
                    break;
            }
            // For example, level 4 gives 1.2 * 1.2 = 1.44 * ScreenMetrics.BUTTON_SIZE.
            size *= 1.2f;
            Drawable drawUp = TextureFactory.INSTANCE.getUiRegionDrawable("btn_destroy_released");
            Drawable drawDown = TextureFactory.INSTANCE.getUiRegionDrawable("btn_destroy_pressed");
            Button destroyLeft = new Button(drawUp, drawDown);
            Button destroyRight = new Button(drawUp, drawDown);
            destroyRight.setSize(size, size);
            destroyLeft.setSize(size, size);
            // The right button sits one margin in from the right edge, and the left one starts two
            // sizes further left, leaving a one-button gap. With width 1000, size 100 and margin
            // 20 the buttons are at x 880 and 680.
            destroyRight.setPosition(screenWidth - size - margin, margin * 2);
            destroyLeft.setPosition(destroyRight.getX() - size * 2, margin * 2);
            // Left posts DestroyBrickEvent(true) and right posts false, matching the Z and C keys.
            destroyLeft.addListener(new DestroyLeftListener());
            destroyRight.addListener(new DestroyRightListener());
            addActor(destroyLeft);
            addActor(destroyRight);
        }
        Drawable imageUp = TextureFactory.INSTANCE.getUiRegionDrawable("replay_up");
        Drawable imageDown = TextureFactory.INSTANCE.getUiRegionDrawable("replay_down");
        ImageButton replay = new ImageButton(imageUp, imageDown);
        replay.setSize(iconSize, iconSize);
        // The top row runs right to left: sound at width - icon - margin, settings two steps in,
        // and replay three. With width 1000, icon 64 and margin 32, replay lands at 712.
        replay.setPosition(screenWidth - (iconSize * 3) - margin * 3, screenHeight - iconSize);
        replay.addListener(new ReplayListener());
        addActor(replay);
        Drawable soundUp = TextureFactory.INSTANCE.getUiRegionDrawable("sound_on");
        Drawable soundDown = TextureFactory.INSTANCE.getUiRegionDrawable("sound_off");
        // The checked image is sound_off, so the checked state means muted, which is why the
        // initial check is the negation of isSoundOn.
        ImageButton sound = new ImageButton(soundUp, soundDown, soundDown);
        sound.setChecked(!Settings.getInstance().isSoundOn());
        sound.setSize(iconSize, iconSize);
        sound.addListener(new SoundToggleListener(sound));
        sound.setPosition(screenWidth - sound.getWidth() - margin, screenHeight - sound.getHeight());
        addActor(sound);
        Drawable backUp = TextureFactory.INSTANCE.getUiRegionDrawable("back_up");
        Drawable backDown = TextureFactory.INSTANCE.getUiRegionDrawable("back_down");
        ImageButton back = new ImageButton(backUp, backDown);
        back.setSize(iconSize, iconSize);
        back.setPosition(margin, screenHeight - iconSize);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same sequence as the BACK key: pause music, show the exit dialog, then pause the
                // game.
                SoundPlayer.INSTANCE.pauseMusic();
                getExitDialog().setMessage("Are you sure to exit?").build().show();
                EventBus.INSTANCE.post(new PauseEvent(true));
            }
        });
        addActor(back);
        Drawable settingsUp = TextureFactory.INSTANCE.getUiRegionDrawable("settings");
        Drawable settingsDown = TextureFactory.INSTANCE.getUiRegionDrawable("settings_down");
        ImageButton settings = new ImageButton(settingsUp, settingsDown);
        settings.setSize(iconSize, iconSize);
        settings.setPosition(screenWidth - (iconSize * 2) - margin * 2, screenHeight - iconSize);
        settings.addListener(new SettingsListener());
        addActor(settings);
        // Music starts as soon as the stage is built.
        SoundPlayer.INSTANCE.playMusic();
    }

    // size of the on-screen control for the given size level
    private static float scaleFor(int level) {
        // Unknown levels count as 1.0. Level 5 gives 1.3 * 1.2 * 3 = 4.68 * ScreenMetrics.BUTTON_SIZE.
        return (level == 0 ? 0.8f :
                level == 1 ? 0.9f :
                        level == 2 ? 1.0f :
                                level == 3 ? 1.1f :
                                        level == 4 ? 1.2f :
                                                level == 5 ? 1.3f :
                                                        1.0f
        ) * ScreenMetrics.BUTTON_SIZE * 1.2f * arrowScale;
    }

    /**
     * The cast is needed because the delegate is typed as Object.
     */
    private GDXButtonDialog getExitDialog() {
        return (GDXButtonDialog) dialogHolder.getValue(this, dialogProperties[0]);
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Arrow keys mirror the d-pad touches with the same rotations, BACK mirrors the back icon,
        // and Z and C mirror the left and right destroy buttons.
        switch (keyCode) {
            case Input.Keys.UP:
                arrowsImage.setRotation(0);
                arrowsImage.setDrawable(arrowsPressedDrawable);
                EventBus.INSTANCE.post(Direction.UP);
                break;
            case Input.Keys.DOWN:
                arrowsImage.setRotation(180);
                arrowsImage.setDrawable(arrowsPressedDrawable);
                EventBus.INSTANCE.post(Direction.DOWN);
                break;
            case Input.Keys.LEFT:
                arrowsImage.setRotation(90);
                arrowsImage.setDrawable(arrowsPressedDrawable);
                EventBus.INSTANCE.post(Direction.LEFT);
                break;
            case Input.Keys.RIGHT:
                arrowsImage.setRotation(270);
                arrowsImage.setDrawable(arrowsPressedDrawable);
                EventBus.INSTANCE.post(Direction.RIGHT);
                break;
            case Input.Keys.BACK:
                SoundPlayer.INSTANCE.pauseMusic();
                getExitDialog().setMessage("Are you sure to exit?").build().show();
                EventBus.INSTANCE.post(new PauseEvent(true));
                break;
            case Input.Keys.Z:
                EventBus.INSTANCE.post(new DestroyBrickEvent(true));
                break;
            case Input.Keys.C:
                EventBus.INSTANCE.post(new DestroyBrickEvent(false));
                break;
        }
        // The result comes from Stage.keyDown, so handling a key here does not mark it as
        // consumed.
        return super.keyDown(keyCode);
    }

    @Override
    public boolean keyUp(int keyCode) {
        switch (keyCode) {
            case Input.Keys.UP:
            case Input.Keys.DOWN:
            case Input.Keys.LEFT:
            case Input.Keys.RIGHT:
                // Releasing any arrow key posts NONE, even while another arrow key is still down.
                arrowsImage.setRotation(0);
                arrowsImage.setDrawable(arrowsDrawable);
                EventBus.INSTANCE.post(Direction.NONE);
                break;
        }
        return super.keyUp(keyCode);
    }

    /**
     * Posted directly as events; NONE means no movement.
     */
    public enum Direction {UP, DOWN, RIGHT, LEFT, NONE}

    /**
     * A single Kotlin property reference named exitDialog. It exists only as the key for
     * dialogHolder's getValue and setValue, and it is built at class initialisation, before any
     * constructor runs.
     */
    private static final KProperty[] dialogProperties = {(KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ControlsStage.class), "exitDialog", "getExitDialog()Lde/talvevex/gdxdialogs/core/dialogs/GDXButtonDialog;"))};
}

// The start: runs the app from AndroidLauncher under Robolectric, with Device playing the device,
// plays the steps file named by -Dsteps and prints the app's log and the text on the screen. Not
// part of the test suite; the README gives the command. Steps, one a line ('#' starts a comment):
//   tap X Y            touch the screen at (X, Y), pixels of the 1280 x 720 screen, y downward
//   swipe X1 Y1 X2 Y2  draw a finger across the screen in 0.3 s
//   key NAME           press and release a key: LEFT, RIGHT, UP, DOWN, Z, C, BACK, ...
//   hold NAME SECONDS  hold a key down for that long
//   dialog N           press button N (0 first) of the dialog showing
//   wait SECONDS       let the game run
package org.cytazo.games.loderunner.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void play() throws Exception {
        String steps = System.getProperty("steps");
        List<String> lines = steps == null || steps.isEmpty() ? List.of() : Files.readAllLines(Paths.get(steps));
        ShadowLog.stream = System.out;
        Device device = Device.start();
        String[] shown = {"", ""};
        device.afterFrame = () -> {
            String text = screenText();
            if (!text.equals(shown[0])) System.out.println("screen text: " + text);
            shown[0] = text;
            AlertDialog dialog = device.dialog();
            String dialogText = dialog == null || !dialog.isShowing() ? "" : shadowOf(dialog).getMessage() + " ["
                    + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + ", "
                    + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]";
            if (!dialogText.equals(shown[1])) System.out.println(dialogText.isEmpty() ? "dialog closed" : "dialog: " + dialogText);
            shown[1] = dialogText;
        };
        for (String line : lines) {
            String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
            if (w[0].isEmpty()) continue;
            if (device.isStopped()) break;
            System.out.println("> " + line.trim());
            switch (w[0]) {
                case "tap":
                    device.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    break;
                case "swipe":
                    device.swipe(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]),
                            Float.parseFloat(w[4]), 0.3);
                    break;
                case "key":
                    device.key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1]));
                    break;
                case "hold":
                    int code = KeyEvent.keyCodeFromString("KEYCODE_" + w[1]);
                    device.keyDown(code);
                    device.run(Double.parseDouble(w[2]));
                    device.keyUp(code);
                    break;
                case "dialog":
                    device.dialogButton(Integer.parseInt(w[1]));
                    break;
                case "wait":
                    device.run(Double.parseDouble(w[1]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + line);
            }
        }
        device.stop();
        System.out.println("> stopped");
    }

    /** The texts of the labels and buttons on the stages of the screen showing. */
    private static String screenText() {
        Screen screen = ((Game) Gdx.app.getApplicationListener()).getScreen();
        List<String> texts = new ArrayList<>();
        for (Field field : screen == null ? new Field[0] : screen.getClass().getDeclaredFields()) {
            if (!Stage.class.isAssignableFrom(field.getType())) continue;
            try {
                field.setAccessible(true);
                Stage stage = (Stage) field.get(screen);
                if (stage != null) collect(stage.getRoot(), texts);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return String.join(" | ", texts);
    }

    private static void collect(Actor actor, List<String> texts) {
        if (actor instanceof Label) texts.add(((Label) actor).getText().toString().trim());
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) collect(child, texts);
    }
}

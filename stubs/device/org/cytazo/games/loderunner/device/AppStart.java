// The start: runs the app from AndroidLauncher under Robolectric, with Device playing the device,
// plays the steps file named by -Dsteps and prints the app's log. Not part of the test suite; the
// README gives the command. Steps, one a line ('#' starts a comment):
//   tap X Y            touch the screen at (X, Y), pixels of the 1280 x 720 screen, y downward
//   swipe X1 Y1 X2 Y2  draw a finger across the screen in 0.3 s
//   key NAME           press and release a key: LEFT, RIGHT, UP, DOWN, Z, C, BACK, ...
//   hold NAME SECONDS  hold a key down for that long
//   dialog N           press button N (0 first) of the dialog showing
//   wait SECONDS       let the game run
package org.cytazo.games.loderunner.device;

import android.view.KeyEvent;

import java.nio.file.Files;
import java.nio.file.Paths;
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
}

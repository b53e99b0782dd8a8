// Device stand-in: plays the display, GPU, touch screen and keys that Robolectric lacks. It builds
// AndroidLauncher, drives libGDX's GL surface callbacks with a stand-in GL, feeds frames in real
// time, touches, keys and dialog buttons, and shuts the app down cleanly.
package org.cytazo.games.loderunner.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import org.cytazo.games.loderunner.android.AndroidLauncher;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stands in for a phone with no GPU. libGDX is driven on the calling thread, so frames, touches
 * and keys happen only when a method here is called, not on their own as on a device.
 */
public final class Device {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    private static final long FRAME_MS = 16;
    private static final int[] DIALOG_BUTTONS = {DialogInterface.BUTTON_POSITIVE,
            DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    private final AndroidGraphics graphics;
    private final Object gl = newGl();
    private boolean stopped;
    /** Runs after every frame the device feeds. */
    public Runnable afterFrame = () -> { };

    private Device() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            ShadowMediaPlayer.MediaInfo track = new ShadowMediaPlayer.MediaInfo(1000, 0);
            // Robolectric's own end of track restarts a looping one and schedules its next event, and
            // its handler schedules it once more, so the pending events doubled with each loop. This end
            // only moves a looping track back to 0 and leaves the scheduling to the handler.
            track.events.clear();
            track.scheduleEventAtOffset(track.duration, (player, shadow) -> {
                if (player.isLooping()) {
                    // the position is the offset plus the time since the start: offset 0, then minus that time
                    shadow.setCurrentPosition(0);
                    shadow.setCurrentPosition(-shadow.getCurrentPositionRaw());
                } else {
                    shadow.doStop();
                    shadow.invokeCompletionListener();
                }
            });
            return track;
        });
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.setGL20((GL20) gl);
        graphics.onSurfaceCreated((GL10) gl, null);
        graphics.onSurfaceChanged((GL10) gl, WIDTH, HEIGHT);
        frame();
    }

    /** Builds the launcher and gives it a surface; its first frame has run. */
    public static Device start() {
        return new Device();
    }

    /** One frame: queued runnables, input events and render, then the main looper's messages. */
    public void frame() {
        if (stopped) return;
        graphics.onDrawFrame((GL10) gl);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        if (activity.isFinishing()) stop();
        else afterFrame.run();
    }

    /** Frames for the given seconds of real time, one every 16 ms. */
    public void run(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!stopped && System.nanoTime() < end) {
            frame();
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** A finger down at (x, y), screen pixels with y growing downward, for one frame, then up. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(0.05);
        touch(MotionEvent.ACTION_UP, x, y);
        run(0.05);
    }

    /** Taps the middle of an actor on the screen. */
    public void tap(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(point);
        tap(point.x, point.y);
    }

    /** A finger drawn from one point to another over the given seconds, then lifted. */
    public void swipe(float x1, float y1, float x2, float y2, double seconds) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frame();
        int steps = Math.max(2, (int) (seconds * 1000 / FRAME_MS));
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
            run(seconds / steps);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frame();
    }

    public void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time equals event time on every event, and the pointer is always id 0. On a device,
        // every event of a gesture keeps the down time of its ACTION_DOWN.
        view().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Presses and holds a key (Android key code) until release. */
    public void keyDown(int keyCode) {
        // This KeyEvent has zero down and event times and never repeats while held, unlike a held
        // key on a device.
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        frame();
    }

    public void keyUp(int keyCode) {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frame();
    }

    public void key(int keyCode) {
        keyDown(keyCode);
        keyUp(keyCode);
    }

    /** The dialog the game shows last, or null. */
    public AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses button n (in the order the game added them) of the dialog showing now. */
    public void dialogButton(int n) {
        AlertDialog dialog = dialog();
        if (dialog == null || !dialog.isShowing()) throw new IllegalStateException("no dialog is showing");
        dialog.getButton(DIALOG_BUTTONS[n]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        frame();
    }

    public boolean isStopped() {
        return stopped;
    }

    /** Pauses, stops and destroys the activity. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        lifecycle(() -> controller.pause().stop().destroy());
    }

    /** Pauses the activity and resumes it, as when the user leaves the app and comes back. */
    public void pauseAndResume() {
        lifecycle(() -> controller.pause().resume());
    }

    /** Runs activity lifecycle steps; libGDX waits for a frame on pausing, fed here meanwhile. */
    private void lifecycle(Runnable steps) {
        Thread feeder = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                // On a device the GL thread keeps drawing. Here frames are fed only while a pause
                // or destroy is pending, so other lifecycle steps see no extra frames.
                if (flag("pause") || flag("destroy")) graphics.onDrawFrame((GL10) gl);
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        feeder.setDaemon(true);
        feeder.start();
        steps.run();
        feeder.interrupt();
    }

    private View view() {
        return graphics.getView();
    }

    private boolean flag(String name) {
        try {
            Field field = AndroidGraphics.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(graphics);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A GL that draws nothing: fresh ids, shaders that compile and link, a 4096 texture limit. */
    private static Object newGl() {
        AtomicInteger ids = new AtomicInteger();
        return Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[]{GL20.class, GL10.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    switch (name) {
                        case "glGetString":
                            return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "stand-in";
                        case "glCreateShader":
                        case "glCreateProgram":
                        case "glGenTexture":
                        case "glGenBuffer":
                        case "glGenFramebuffer":
                        case "glGenRenderbuffer":
                            // One counter serves all object kinds, so a texture and a buffer never
                            // share an id. A real GL may give both the id 1.
                            return ids.incrementAndGet();
                        case "glGetShaderiv":
                        case "glGetProgramiv": {
                            // Every shader compiles and every program links, whatever the source,
                            // and any other query answers 0. A real GL reports the actual status.
                            int pname = (Integer) args[1];
                            ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                            return null;
                        }
                        case "glGetIntegerv":
                            if (args[1] instanceof IntBuffer) {
                                ((IntBuffer) args[1]).put(0, (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
                            }
                            return null;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "GL stand-in";
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == long.class) return 0L;
                    if (type == float.class) return 0f;
                    if (type == String.class) return "";
                    return null;
                });
    }
}

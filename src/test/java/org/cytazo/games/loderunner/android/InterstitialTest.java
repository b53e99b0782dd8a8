/*
 * Drives interstitial ads on gameplay exit. The ScreenManager random value is pinned and the time
 * of the last ad is rewritten. The loaded flags of the ad objects are flipped by reflection to
 * select a network, and the test asserts through which log tag a show is recorded. The 30 s gate
 * is read through the launcher's gettime.
 */
package org.cytazo.games.loderunner.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.RandomXS128;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.cytazo.games.loderunner.Ui;
import org.cytazo.games.loderunner.device.Device;
import org.cytazo.games.loderunner.screens.ScreenManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private Device device;

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Looks only at fields declared on the object's own class, unlike Ui.field, which also
     * searches superclasses.
     */
    private static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /**
     * Stores a time seconds in the past under key time in the timeshowinterstitial preferences;
     * for example 25 gives now minus 25000 ms.
     */
    private void lastShownSecondsAgo(int seconds) {
        device.activity.getSharedPreferences("timeshowinterstitial", Context.MODE_PRIVATE).edit()
                .putLong("time", System.currentTimeMillis() - seconds * 1000L).commit();
    }

    /**
     * Every nextInt call now returns roll, so the ad decision made when gameplay is left does not
     * depend on chance.
     */
    private void leaveGameplay(int roll) throws Exception {
        set(ScreenManager.getInstance(), "random", new RandomXS128() {
            @Override
            public int nextInt(int upperBound) {
                return roll;
            }
        });
        // Cleared so the log assertions that follow count only this exit.
        ShadowLog.clear();
        // Tapping replay leaves the gameplay screen; 2.5 s then passes for the following screen
        // change.
        device.tap(Ui.icon("replay_up"));
        device.run(2.5);
    }

    @Test
    public void shownOnSomeGameplayExitsThroughTheChainAndTheGate() throws Exception {
        device = Ui.play(1);
        AndroidLauncher launcher = device.activity;
        // gettime is expected true before any ad has been shown.
        assertTrue("no ad shown yet", launcher.gettime());

        // Roll 61 is expected to show a Facebook ad, because AdMob has not loaded yet, and to
        // close the gate.
        leaveGameplay(61);
        assertEquals("AdMob not loaded yet: Facebook", 1, logs("FacebookAds").size());
        assertFalse("30 s gate closed", launcher.gettime());
        // With roll 60 neither network logs a show.
        leaveGameplay(60);
        assertTrue(logs("FacebookAds").isEmpty() && logs("AdMob").isEmpty());
        leaveGameplay(99);
        assertEquals("AdMob loaded by the first try", 1, logs("AdMob").size());

        // onScreenDisposed is called directly, so the ad path runs without leaving a screen.
        ScreenManager.ScreenListener game = (ScreenManager.ScreenListener) Gdx.app.getApplicationListener();
        Object adMob = Ui.field(launcher, "interstitialAd");
        set(adMob, "loaded", false);
        // 25 s since the last ad is inside the gate, so nothing may be shown.
        lastShownSecondsAgo(25);
        ShadowLog.clear();
        game.onScreenDisposed();
        assertTrue("gate closed at 25 s", logs("FacebookAds").isEmpty() && logs("UnityAds").isEmpty());
        // At exactly 30 s the gate is expected open; with both Facebook and AdMob marked not
        // loaded, the Unity video is shown.
        lastShownSecondsAgo(30);
        set(Ui.field(launcher, "interstitialAdFB"), "loaded", false);
        set(adMob, "loaded", false);
        game.onScreenDisposed();
        assertEquals("no Facebook ad loaded: the Unity video", 1, logs("UnityAds").size());
        assertFalse(launcher.gettime());

        set(launcher, "interstitialAd", null);
        game.onScreenDisposed();
        assertEquals("errors reach crash reporting", 1, logs("FirebaseCrash").size());
    }
}

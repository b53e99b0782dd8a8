/*
 * Runs the launcher under Robolectric and checks what the app logs. It checks the ads and
 * analytics start-up, one analytics select_content entry per screen change, and whether the banner
 * is visible on each screen. It then checks the banner and app-event calls made on pause, resume
 * and stop. Assertions read the messages captured by ShadowLog under each tag.
 */
package org.cytazo.games.loderunner.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;
import java.util.stream.Collectors;

import org.cytazo.games.loderunner.Ui;
import org.cytazo.games.loderunner.device.Device;
import org.cytazo.games.loderunner.screens.StageButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import space.gold.lode.runner.R;

@RunWith(RobolectricTestRunner.class)
public class HostTest {

    /**
     * Messages only, in the order they were logged for that tag.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Throws IndexOutOfBoundsException if nothing has been logged under the tag yet.
     */
    private static String lastScreen() {
        List<String> events = logs("FirebaseAnalytics");
        return events.get(events.size() - 1);
    }

    /**
     * The banner is expected visible on the main menu and stage list, and gone on settings and
     * gameplay. Stage 1 is opened through the first StageButton, then 2.5 s passes for the stage
     * start screen.
     */
    @Test
    public void screensLoggedBannerPerScreenAndLifecycle() {
        Device device = Ui.launch();
        // Exactly one MobileAds message, carrying the app id from the resources.
        assertEquals(List.of("initialized: " + device.activity.getString(R.string.admob_app_id)), logs("MobileAds"));
        assertTrue(logs("FirebaseAnalytics").contains("screen_view {screen_name=Home Screen}"));
        // The banner is reached through the launcher's adController field and then that object's
        // adView field.
        View banner = Ui.field(Ui.field(device.activity, "adController"), "adView");
        // select_content is logged after the screen_view entry checked above, so it is the last
        // analytics message.
        assertEquals("select_content {item_id=MAIN_MENU, item_name=MAIN_MENU}", lastScreen());
        assertEquals(View.VISIBLE, banner.getVisibility());

        device.tap(Ui.button("Settings"));
        assertEquals("select_content {item_id=SETTINGS_SCREEN, item_name=SETTINGS_SCREEN}", lastScreen());
        assertEquals(View.GONE, banner.getVisibility());
        device.tap(Ui.icon("back_up"));
        device.tap(Ui.button("Play"));
        assertEquals("select_content {item_id=STAGES_SCREEN, item_name=STAGES_SCREEN}", lastScreen());
        assertEquals(View.VISIBLE, banner.getVisibility());
        device.tap(Ui.all(StageButton.class).get(0));
        device.run(2.5);
        assertEquals("select_content {item_id=GAMEPLAY, item_name=GAMEPLAY}", lastScreen());
        assertEquals(View.GONE, banner.getVisibility());

        // Clearing first leaves only the messages caused by the pause, resume and stop steps.
        ShadowLog.clear();
        device.pauseAndResume();
        // The order is checked too: pause before resume.
        assertEquals(List.of("banner paused", "banner resumed"), logs("AdView"));
        assertEquals(List.of("deactivateApp", "activateApp"), logs("AppEventsLogger"));
        device.stop();
        assertTrue(logs("AdView").contains("banner destroyed"));
    }
}

/*
 * Lifecycle and visibility hooks for a banner ad the launcher drives.
 */
package org.cytazo.games.loderunner.android.ads;

public interface AdController {
    void setAdVisible(boolean visible);
    void destroyAd();
    void resumeAd();
    void pauseAd();
}

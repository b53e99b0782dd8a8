/*
 * Error and screen-view reporting used by the launcher.
 */
package org.cytazo.games.loderunner.android.analytics;

public interface EventTracker {
    void reportError(Exception ex);
    void logContentSelected(String screen);
}

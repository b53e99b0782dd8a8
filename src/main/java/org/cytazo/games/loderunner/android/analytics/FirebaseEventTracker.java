/*
 * Sends the launcher's errors to Firebase Crash Reporting and its screen views to Firebase
 * Analytics as select_content events.
 */
package org.cytazo.games.loderunner.android.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

public final class FirebaseEventTracker implements EventTracker {
    private final FirebaseAnalytics analytics;

    public FirebaseEventTracker(Context context) {
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public final void reportError(Exception ex) {
        FirebaseCrash.report(ex);
    }

    @Override
    public final void logContentSelected(String screen) {
        Bundle params = new Bundle();
        // The screen name fills both item_id and item_name, so each screen appears as one item in
        // select_content.
        params.putString("item_id", screen);
        params.putString("item_name", screen);
        analytics.logEvent("select_content", params);
    }
}

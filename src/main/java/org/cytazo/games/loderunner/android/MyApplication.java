/*
 * Application subclass that stores itself in a static field when the app is created. It forwards
 * screen names, and category, action and label triples, to Firebase Analytics as events with
 * string parameters.
 */
package org.cytazo.games.loderunner.android;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's Application: reachable from anywhere through getInstance, and sends screen views and
 * events to analytics.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * Returns null until onCreate has run, because the static field is assigned only there.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void trackScreenView(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        // The FirebaseAnalytics instance is looked up on every call and not kept in a field;
        // trackEvent below does the same.
        FirebaseAnalytics.getInstance(this).logEvent("screen_view", params);
    }

    public void trackEvent(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        params.putString("label", label);
        FirebaseAnalytics.getInstance(this).logEvent("event", params);
    }
}

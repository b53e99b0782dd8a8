// Stand-in for Firebase Crash reporting (not served): logs the reported throwable.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    /**
     * Only logs at error level; nothing is uploaded.
     */
    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "reported", throwable);
    }
}

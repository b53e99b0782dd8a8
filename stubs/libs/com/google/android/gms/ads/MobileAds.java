// Stand-in for Google Mobile Ads (not served): initialize(context, appId) initializes the SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    /**
     * Only logs the id; the context is ignored.
     */
    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "initialized: " + appId);
    }
}

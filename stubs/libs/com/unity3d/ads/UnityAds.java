// Stand-in for Unity Ads (not served): initialize makes the "video" placement ready at once, with
// no network; show logs the video and clears the placement.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR }

    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;

    /**
     * Ignores gameId and reports ready before returning, unlike the real SDK, which calls back
     * after initializing.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        ready.add("video");
        listener.onUnityAdsReady("video");
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.remove(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
            return;
        }
        Log.i("UnityAds", "video shown: " + placementId);
        listener.onUnityAdsStart(placementId);
        // Always COMPLETED, right after start.
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}

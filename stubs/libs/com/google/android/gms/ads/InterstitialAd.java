// Stand-in for Google Mobile Ads (not served): loading makes the interstitial ready at once, with
// no network; a.a() tells whether it is loaded, a() shows it, which logs and clears it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    public final State a = new State();
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        a.loaded = true;
    }

    public void a() {
        if (a.loaded) {
            a.loaded = false;
            Log.i("AdMob", "interstitial shown: " + adUnitId);
        }
    }

    public static final class State {
        private boolean loaded;

        public boolean a() {
            return loaded;
        }
    }
}

// Stand-in for Google Mobile Ads (not served): the banner view. Loading fills it at once, with no
// network; resume(), pause() and destroy() are each logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * A bare View that shows nothing; the real AdView is a ViewGroup holding the ad.
 */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the request and never calls onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "banner loaded: " + adUnitId);
        if (listener != null) listener.onAdLoaded();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        Log.i("AdView", visibility == VISIBLE ? "banner shown" : "banner hidden");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
    }

    public void resume() {
        Log.i("AdView", "banner resumed");
    }

    public void pause() {
        Log.i("AdView", "banner paused");
    }

    public void destroy() {
        Log.i("AdView", "banner destroyed");
    }
}

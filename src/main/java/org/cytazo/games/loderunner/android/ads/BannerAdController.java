/*
 * Creates an AdMob banner, starts loading it and places it at the bottom centre of the given
 * layout. The launcher then drives it through the AdController calls from its lifecycle and its
 * Handler. MobileAds is initialised with the app id from resources before any ad view is built.
 */
package org.cytazo.games.loderunner.android.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public final class BannerAdController implements AdController {
    private final Context context;
    private AdView adView;
    private InterstitialAd interstitialAd;

    public BannerAdController(Context context, RelativeLayout layout) {
        this.context = context;
        // Initialised with the application context rather than the activity, before the AdView
        // below is created.
        MobileAds.initialize(
                this.context.getApplicationContext(),
                this.context.getString(space.gold.lode.runner.R.string.admob_app_id)
        );
        adView = new AdView(this.context);
        if (adView != null) {
            adView.setAdSize(AdSize.BANNER);
        }
        if (adView != null) {
            adView.setAdUnitId(this.context.getString(space.gold.lode.runner.R.string.banner_id));
        }
        // Requests from the two listed test devices receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("F60287704C3002B154F4D95EC0CD5BBD")
                .addTestDevice("82F811701AF6322981F5B77DFF4A3F85")
                .build();
        if (adView != null) {
            adView.setAdListener(new BannerAdListener());
        }
        if (adView != null) {
            adView.loadAd(adRequest);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // ALIGN_PARENT_BOTTOM with CENTER_HORIZONTAL pins the banner to the bottom middle, above
        // the game view added earlier.
        layout.addView(adView, params);
        interstitialAd = new InterstitialAd(this.context);
        interstitialAd.setAdUnitId(this.context.getString(space.gold.lode.runner.R.string.interstitial_id));
    }

    @Override
    public final void destroyAd() {
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public final void setAdVisible(boolean visible) {
        if (adView != null) {
            // GONE rather than INVISIBLE, so a hidden banner takes no layout space.
            adView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void resumeAd() {
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public final void pauseAd() {
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Only load failures are handled, by a debug log; no new load is requested after a failure.
     */
    private static final class BannerAdListener extends AdListener {
        BannerAdListener() {
            super();
        }

        @Override
        public final void onAdFailedToLoad(int error) {
            Log.d("AdView", "fail to load");
        }
    }
}

/*
 * Runs the game inside an Android activity and lets it show ads and report analytics. onCreate
 * builds the libGDX view, a banner controller, an AdMob interstitial, a Firebase tracker and a
 * Handler, then starts the Facebook interstitial load and Unity Ads. An interstitial request tries
 * AdMob first, then Facebook, then a Unity video. The Facebook and Unity steps share a 30-second
 * gap kept in SharedPreferences. Banner and screen calls are posted as Handler messages, so the ad
 * view and tracker are touched on the thread that created the Handler in onCreate.
 */
package org.cytazo.games.loderunner.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.cytazo.games.loderunner.GameHost;
import org.cytazo.games.loderunner.LodeRunnerGame;
import org.cytazo.games.loderunner.android.ads.AdController;
import org.cytazo.games.loderunner.android.ads.BannerAdController;
import org.cytazo.games.loderunner.android.analytics.EventTracker;
import org.cytazo.games.loderunner.android.analytics.FirebaseEventTracker;

import space.gold.lode.runner.R;

/**
 * Hosts the libGDX game view with a banner and interstitial ads. The game reaches it through
 * GameHost to show an interstitial, report screens and show or hide the banner.
 */
public class AndroidLauncher extends AndroidApplication implements IUnityAdsListener, GameHost {
    String videoRewardType;
    int rateShowAdmob = 100;
    /**
     * Set in onCreate, cleared in onDestroy. The static show methods cast it back to
     * AndroidLauncher and run on its UI thread.
     */
    static Context ct;
    private AdController adController;
    private EventTracker eventTracker;
    private InterstitialAd interstitialAdFB;
    private Handler handler;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private AdView adViewFB;

    @Override
    protected void onResume() {
        super.onResume();
        // adController is built in onCreate, which the activity lifecycle always runs before
        // onResume.
        adController.resumeAd();
        // The Facebook app-event activation is only made on API level 11 and above; the same check
        // guards deactivation in onPause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            AppEventsLogger.activateApp(this);
        }
    }

    /**
     * Callable from any thread. Does nothing while ct is unset, before onCreate or after onDestroy.
     */
    public static void showFBInterstitialStatic() {
        if (ct != null) {
            ((Activity) ct).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((AndroidLauncher) ct).showFBInterstitial();
                }
            });
        }
    }

    /**
     * Same pattern as showFBInterstitialStatic, so the Unity show call always runs on the UI
     * thread of the launcher held in ct.
     */
    public static void ShowVideoStatic() {
        if (ct != null) {
            ((Activity) ct).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((AndroidLauncher) ct).showVideo();
                }
            });
        }
    }

    /**
     * Sends one fixed screen view and one fixed event through the MyApplication singleton;
     * onCreate calls it once per activity creation.
     */
    public void GoogleAnalytic() {
        // Send a screen view.
        MyApplication.getInstance().trackScreenView("Home Screen");
        // Send an event.
        MyApplication.getInstance().trackEvent("Category", "Action", "Label");
    }

    /**
     * Starts the Facebook interstitial load, then Unity Ads initialisation with this activity as
     * its listener.
     */
    void initAds() {
        initInterstitialFB();
        unityInit();
    }

    /**
     * Builds a new Facebook interstitial and starts loading it; the dismissed callback calls this
     * again, so a fresh ad begins loading after each one is closed.
     */
    void initInterstitialFB() {
        interstitialAdFB = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Replacing interstitialAdFB means the next showFBInterstitial checks the new ad,
                // which may still be loading.
                initInterstitialFB();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }
        });
        interstitialAdFB.loadAd();
    }

    // True once 30 seconds have passed since the last shown ad, or if the clock went back.
    public boolean gettime() {
        SharedPreferences preferences = getSharedPreferences("timeshowinterstitial",
                MODE_PRIVATE);
        // With no stored time the default 0 makes the gap the full current epoch time, far above
        // 30000, so the first check passes.
        long mytime = preferences.getLong("time", 0);
        long curtime = System.currentTimeMillis() - mytime;
        // Example: stored 1,000,000 and now 1,020,000 gives 20000, so false; at 1,030,000 the gap
        // is 30000 and true.
        if (curtime >= 30000 || curtime <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Records now as the last-shown time that gettime compares against; commit writes
     * synchronously, so a gettime call right after sees the new value.
     */
    public void savetime() {
        SharedPreferences preferences = getSharedPreferences("timeshowinterstitial",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("time", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Does nothing until the 30-second gap has passed; if the Facebook ad isn't loaded it falls
     * back to showVideo, which checks Unity readiness and the gap again.
     */
    void showFBInterstitial() {
        if (gettime()) {
            if (interstitialAdFB.isAdLoaded() && interstitialAdFB != null) {
                interstitialAdFB.show();
                savetime();
            } else {
                showVideo();
            }
        }
    }

    /**
     * Registers this activity as the IUnityAdsListener that receives every Unity callback below.
     */
    void unityInit() {
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", this);
    }

    /**
     * Shows the Unity "video" placement only when it is ready and the gap has passed, then saves
     * the time, so Unity videos and Facebook interstitials share one cooldown.
     */
    public void showVideo() {
        if (UnityAds.isReady("video") && gettime()) {
            videoRewardType = "video";
            UnityAds.show(this, "video");
            savetime();
        }
    }

    @Override
    public void onUnityAdsReady(String zoneId) {

    }

    @Override
    public void onUnityAdsStart(String zoneId) {

    }

    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        // Unity ad error callback
    }

    /**
     * A loaded AdMob ad is shown and the next one requested at once; otherwise a load starts and
     * the Facebook and Unity chain is tried instead. This AdMob path neither checks the 30-second
     * gap nor calls savetime.
     */
    @Override
    public final void showInterstitial() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // onCreate sets only the unit id and starts no load, so the first call here
                    // always takes the else branch and starts the first AdMob load.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        interstitialAd.loadAd(adRequest);
                    } else {
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        interstitialAd.loadAd(adRequest);
                        // Goes through the static helper, which posts another Runnable, so the
                        // Facebook attempt runs after this Runnable returns.
                        AndroidLauncher.showFBInterstitialStatic();
                    }
                }
            });
        } catch (Exception ex) {
            // Only catches failures while posting the Runnable; exceptions thrown inside run()
            // happen later on the UI thread and are not caught here.
            eventTracker.reportError(ex);
        }
    }

    @Override
    public final void showScreen(String screen) {
        // Code 2 carries the screen name under the "screen" key, which ScreenHandler reads back
        // before logging it.
        Bundle bundle = new Bundle();
        bundle.putString("screen", screen);
        Message message = new Message();
        message.what = 2;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Code 1 shows the banner and 0 hides it.
     */
    @Override
    public final void setBannerVisible(boolean visible) {
        handler.sendEmptyMessage(visible ? 1 : 0);
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Set first so the static show methods can reach this launcher as soon as the game calls
        // GameHost.
        ct = this;
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        View gameView = initializeForView(new LodeRunnerGame(this), cfg);
        RelativeLayout layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Adding the game view first keeps it beneath the AdView that BannerAdController adds to
        // the same RelativeLayout, so the banner draws over the game.
        layout.addView(gameView);
        adController = new BannerAdController(this, layout);
        setContentView(layout);
        // The AdMob interstitial gets its unit id here but no load; showInterstitial starts the
        // first load.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        eventTracker = new FirebaseEventTracker(getApplicationContext());
        handler = new ScreenHandler(this);

        initAds();
        GoogleAnalytic();
    }

    @Override
    protected void onDestroy() {
        // ct is cleared only if it still points to this instance, so a newer launcher created
        // before this one is destroyed keeps its reference.
        adController.destroyAd();
        if (ct == this) ct = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause, mirroring onResume, which resumes it after
        // super.onResume.
        adController.pauseAd();
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            AppEventsLogger.deactivateApp(this);
        }
    }

    /**
     * Holds an explicit launcher reference and dispatches on msg.what: 0 hides the banner, 1 shows
     * it, 2 logs a screen; any other code is ignored.
     */
    private static final class ScreenHandler extends Handler {
        AndroidLauncher launcher;

        ScreenHandler(AndroidLauncher l) {
            launcher = l;
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    launcher.adController.setAdVisible(false);
                    break;
                case 1:
                    launcher.adController.setAdVisible(true);
                    break;
                case 2:
                    String screen = msg.getData().getString("screen");
                    launcher.eventTracker.logContentSelected(screen);
                    break;
            }
        }
    }
}

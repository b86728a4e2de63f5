/*
 * One shared instance that, on each call, asks the application for the activity in front and shows
 * a new StartApp interstitial over it.
 */
package app.util;

import android.app.Activity;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.torvalio.app.AppApplication;

/**
 * Shows the StartApp interstitial over the activity in front.
 */
public class InterstitialAdManager {
    private static final InterstitialAdManager instance = new InterstitialAdManager();

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    /** Does nothing when no activity is in front. */
    public void showAd() {
        Activity activity = AppApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            // A new StartAppAd is built on every call and tied to whichever activity is current at
            // that moment.
            new StartAppAd(activity).showAd();
        }
    }
}

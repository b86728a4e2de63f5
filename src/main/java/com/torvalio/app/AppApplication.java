/*
 * Keeps a static reference to itself, set in onCreate, and a record of the resumed activity.
 * Callers update that record through the two onActivity methods.
 */
package com.torvalio.app;

import android.app.Activity;
import android.app.Application;

/**
 * The application; it remembers which activity is in front, for the interstitial ad.
 */
public class AppApplication extends Application {
    private static AppApplication instance;
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppApplication getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    public void onActivityPaused(Activity activity) {
        // Clears the record only when the pausing activity is the one recorded. A pause reported
        // after another activity has resumed therefore doesn't erase the newer one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}

package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the StartApp SDK's interstitial and splash ads: showing one logs a line, no network.
 */
public class StartAppAd {
    private final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void showAd() {
        Log.i("StartAppAd", "interstitial over " + context.getClass().getSimpleName());
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState) {
        Log.i("StartAppAd", "splash over " + activity.getClass().getSimpleName());
    }
}

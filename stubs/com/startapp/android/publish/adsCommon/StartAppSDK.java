package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the StartApp ad SDK's entry point, which can't be had here: it only logs the call.
 */
public class StartAppSDK {

    public static void init(Context context, String appId) {
        Log.i("StartAppSDK", "init " + appId);
    }
}

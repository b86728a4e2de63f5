/*
 * Adds StartApp banner views to the layouts that host them and starts the StartApp splash. Each
 * banner uses the given activity as its context.
 */
package app.util;

import android.app.Activity;
import android.widget.LinearLayout;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Places StartApp banners and shows the StartApp splash.
 */
public class AdHelper {

    public static void showStartAppBanner(Activity activity, LinearLayout layout) {
        layout.addView(new Banner(activity));
    }

    /** Fills those of the layouts that hold no banner yet. */
    public static void showBannerDelayed(Activity activity, LinearLayout... layouts) {
        for (LinearLayout layout : layouts) {
            // A layout that already has a child is left alone, so calling this again never stacks
            // a second banner. Of three layouts with one already filled, two get banners.
            if (layout.getChildCount() == 0) {
                showStartAppBanner(activity, layout);
            }
        }
    }

    public static void showSplash(Activity activity) {
        StartAppAd.showSplash(activity, null);
    }
}

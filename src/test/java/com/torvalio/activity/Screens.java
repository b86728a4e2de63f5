/*
 * Screen helpers for the reader tests. click and idle both drain the main looper, so whatever a
 * press posts has already run before the caller's next assertion. waitForPicture alternates looper
 * time with real sleeps until a background load has delivered.
 */
package com.torvalio.activity;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the reader tests do with a screen: run its looper, press, read, wait for a picture. */
final class Screens {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picasso delivers on the main looper after a delay, while Robolectric's clock stands still. */
    static void waitForPicture(ImageView view) throws InterruptedException {
        // The loop runs at most 400 rounds, which is 20 s of looper time and about 4 s of real
        // time. The real Thread.sleep lets the loader's own thread make progress between the
        // looper steps.
        for (int i = 0; i < 400 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Fails the test if the picture still has not arrived when the rounds are used up.
        assertNotNull(view.getDrawable());
    }
}

/*
 * Runs the two remote page readers under Robolectric against a local HTTP server that is started
 * once for the whole class and serves each page as a solid-colour JPEG. Each test builds an
 * activity, presses its buttons through Screens, and checks the page counter and the colour at the
 * centre of the loaded picture. It also checks files saved to the public Pictures directory, the
 * intents started for share and rate, and ad splashes counted from the StartAppAd log. The server
 * has to be up before any activity is built, because the readers fetch their first page while they
 * start.
 */
package com.torvalio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sourcesabc.ubqaritotkay.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import pagesite.PageSite;

import static com.torvalio.activity.Screens.click;
import static com.torvalio.activity.Screens.idle;
import static com.torvalio.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteReaderTest {
    /**
     * Shared by every test in the class: created in startSite before the first test and closed in
     * stopSite after the last, so its pages are the only ones the readers can fetch.
     */
    static HttpServer site;

    @BeforeClass
    public static void startSite() throws Exception {
        // Besides starting the server, PageSite.start points the JVM's http proxy properties at
        // it, so the readers' own URLs end up at this server.
        site = PageSite.start();
    }

    @AfterClass
    public static void stopSite() {
        // A delay of 0 closes the server at once, without waiting for exchanges that are still
        // open.
        site.stop(0);
    }

    /** The colour at the centre of the page picture, once it has come from the site. */
    static int shownColor(Activity activity) throws Exception {
        // The cast assumes the activity's img_zoom view is an ImageView; another view type would
        // throw ClassCastException here.
        ImageView view = (ImageView) activity.findViewById(R.id.img_zoom);
        Screens.waitForPicture(view);
        // Checking that the loader is hidden ties the colour to a finished load, not to something
        // drawn while a fetch was still running.
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
        // This throws ClassCastException if the drawable is not a BitmapDrawable, so a placeholder
        // of another type fails the test rather than giving a colour.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // For a 400 by 300 bitmap this reads the pixel at (200, 150), which stays clear of any
        // JPEG edge effects at the borders.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static long splashes() {
        // Only lines that begin with "splash" are counted, so the "interstitial over" lines that
        // StartAppAd.showAd writes under the same tag do not raise the count.
        return ShadowLog.getLogsForTag("StartAppAd").stream().filter(l -> l.msg.startsWith("splash")).count();
    }

    @Test
    public void singleLinkReaderShowsPagesFromSite() throws Exception {
        ImageNextActivity activity = Robolectric.buildActivity(ImageNextActivity.class).setup().visible().get();
        // Runs the tasks the start posted to the main looper, so the counter holds the first page
        // before it is read.
        idle();
        assertEquals("1", text(activity, R.id.tv_counter));
        assertColor(0xF9A825, shownColor(activity));

        click(activity, R.id.img_next);
        assertEquals("2", text(activity, R.id.tv_counter));
        assertColor(0x6A1B9A, shownColor(activity));
        // One splash has been logged by now, and the two saves below must not add a second.
        assertEquals(1, splashes());
        click(activity, R.id.img_download);
        click(activity, R.id.img_download);
        assertEquals(1, splashes());
        // Two saves of the same page must give two files, so a second save adds a new file and
        // does not overwrite the first. This count assumes the directory was empty when the test
        // began.
        assertEquals(2, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);

        click(activity, R.id.img_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        click(activity, R.id.img_star);
        assertEquals("market://details?id=com.sourcesabc.ubqaritotkay", shadowOf(activity).getNextStartedActivity().getDataString());

        click(activity, R.id.tv_counter);
        ListView list = (ListView) activity.findViewById(R.id.listNum);
        // The page list and currentPage use a different numbering from the counter: choosing the
        // entry "13" makes currentPage 13 and the counter shows 5.
        assertEquals("13", list.getItemAtPosition(1));
        shadowOf(list).performItemClick(1);
        assertEquals(13, activity.currentPage);
        assertEquals("5", text(activity, R.id.tv_counter));
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    @Test
    public void singleLinkPrevAndNextWrap() throws Exception {
        ImageNextActivity activity = Robolectric.buildActivity(ImageNextActivity.class).setup().visible().get();
        click(activity, R.id.img_pre);
        // Going back from the first page wraps to the last one, 432.
        assertEquals("432", text(activity, R.id.tv_counter));
        assertColor(0x00838F, shownColor(activity));
        click(activity, R.id.img_next);
        assertEquals("1", text(activity, R.id.tv_counter));
        assertColor(0xF9A825, shownColor(activity));
    }

    @Test
    public void offlineSingleLinkReaderRequestsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the reader has to warn and not start a fetch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ImageNextActivity activity = Robolectric.buildActivity(ImageNextActivity.class).setup().visible().get();
        // Moves the paused main-looper clock two seconds ahead, so tasks posted with a delay have
        // also run before the toast and the picture are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("No Internet available. Check connection!", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) activity.findViewById(R.id.img_zoom)).getDrawable());
    }

    @Test
    public void multiLinkReaderWrapsAndResumesOnSavedPage() throws Exception {
        ActivityController<ImageNextActivityMultiLink> first =
                Robolectric.buildActivity(ImageNextActivityMultiLink.class).setup().visible();
        ImageNextActivityMultiLink activity = first.get();
        assertEquals("1", text(activity, R.id.tv_counter));
        assertColor(0xEF6C00, shownColor(activity));
        // On this reader, going back from page 1 wraps to 373.
        click(activity, R.id.img_pre);
        assertEquals("373", text(activity, R.id.tv_counter));
        assertColor(0xAD1457, shownColor(activity));
        click(activity, R.id.img_next);
        click(activity, R.id.img_next);
        // From 373, two presses of next go to 1 and then to 2, so this is page 2's colour.
        assertColor(0x4E342E, shownColor(activity));
        first.pause().stop().destroy();

        // A new instance opens on page 2 after the first was destroyed, so the page in use is kept
        // somewhere that outlives the activity.
        ImageNextActivityMultiLink again = Robolectric.buildActivity(ImageNextActivityMultiLink.class).setup().visible().get();
        assertEquals("2", text(again, R.id.tv_counter));
        assertColor(0x4E342E, shownColor(again));
        click(again, R.id.img_download);
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
        click(again, R.id.tv_counter);
        shadowOf((ListView) again.findViewById(R.id.listNum)).performItemClick(1);
        assertEquals(11, again.currentPage);

        // The site has no page 11: once its load has failed, Save finds no picture.
        for (int i = 0; i < 200 && again.findViewById(R.id.loader).getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        click(again, R.id.img_download);
        assertEquals("No picture to save", ShadowToast.getTextOfLatestToast());
        // The failed save leaves the single file from the earlier save as the only one.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
    }

    /** JPEG keeps a solid colour only to within a few steps a channel. */
    static void assertColor(int expected, int actual) {
        // The shifts 0, 8 and 16 pick out blue, green and red, and alpha above bit 24 is never
        // compared. For expected 0xF9A825 and actual 0xFAA623 the differences are 1, 2 and 2, so
        // the check passes. Because >> binds tighter than &, each channel is shifted before it is
        // masked.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) <= 4);
        }
    }
}

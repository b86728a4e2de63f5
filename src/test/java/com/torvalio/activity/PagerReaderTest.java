/*
 * Drives the pager reader under Robolectric. It covers opening on the first page, stepping with
 * the arrows and the page list, wrapping at both ends, the overlay on a tenth page and the offline
 * warning. Each test opens the activity through open(), which builds the same extras as the home
 * screen's first row, and reads the activity's adapter and pager fields directly.
 */
package com.torvalio.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sourcesabc.ubqaritotkay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.PageConfig;

import java.time.Duration;

import static com.torvalio.activity.Screens.click;
import static com.torvalio.activity.Screens.idle;
import static com.torvalio.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagerReaderTest {

    /** Opened as home row 0 opens it. */
    static ImageNextActivityFragment open() {
        Intent intent = new Intent().putExtra("link", "images/image")
                .putExtra("obj", new PageConfig("Ubqari Totkay", R.id.icon, "images/image", 312));
        ImageNextActivityFragment activity = Robolectric.buildActivity(ImageNextActivityFragment.class, intent)
                .setup().visible().get();
        idle();
        return activity;
    }

    static ImageView page(ImageNextActivityFragment activity, int position) {
        // instantiateItem returns the fragment for that position, reusing one already made or
        // building it through getItem. Its view is the page's image view.
        return (ImageView) ((Fragment) activity.pagerAdapter.instantiateItem(activity.pager, position)).getView();
    }

    @Test
    public void opensOnPageOneAndPages() throws Exception {
        ImageNextActivityFragment activity = open();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpPager);
        assertEquals("1", text(activity, R.id.tv_counter));
        // The reader opens on position 1, not 0, so the counter and the pager index agree.
        assertEquals(1, pager.getCurrentItem());
        Screens.waitForPicture(page(activity, 1));
        assertNull(page(activity, 4).getDrawable());

        click(activity, R.id.img_next);
        assertEquals("2", text(activity, R.id.tv_counter));
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals("3", text(activity, R.id.tv_counter));

        click(activity, R.id.tv_counter);
        ListView list = (ListView) activity.findViewById(R.id.listNum);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The jump list shows 1 and then 5, so item 1 in it means page 5.
        assertEquals("1", list.getItemAtPosition(0));
        assertEquals("5", list.getItemAtPosition(1));
        shadowOf(list).performItemClick(1);
        assertEquals("5", text(activity, R.id.tv_counter));
        assertEquals(5, pager.getCurrentItem());
        // Choosing an entry hides the list again as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.getVisibility());

        click(activity, R.id.img_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        click(activity, R.id.img_star);
        assertEquals("market://details?id=com.sourcesabc.ubqaritotkay", shadowOf(activity).getNextStartedActivity().getDataString());

        // Lets the delayed banner work run. Afterwards each of the five layouts holds exactly one
        // child, so none got a second banner.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int id : new int[] {R.id.ll_gg, R.id.ll_gg2, R.id.ll_adsStartApp, R.id.ll_adsStartApp2, R.id.ll_adsStartApp3}) {
            assertEquals(1, ((LinearLayout) activity.findViewById(id)).getChildCount());
        }
    }

    @Test
    public void prevAndNextWrapAtBothEnds() {
        ImageNextActivityFragment activity = open();
        click(activity, R.id.img_pre);
        // The counter and the pager move together on the wrap, so the wrap sets the pager item and
        // not only the label.
        assertEquals("384", text(activity, R.id.tv_counter));
        assertEquals(384, activity.pager.getCurrentItem());
        click(activity, R.id.img_next);
        assertEquals("1", text(activity, R.id.tv_counter));
        assertEquals(1, activity.pager.getCurrentItem());
    }

    @Test
    public void pageTenOpensOverlayThatBackCloses() {
        ImageNextActivityFragment activity = open();
        View overlay = activity.findViewById(R.id.fragmet);
        // Arriving at page 9 leaves the overlay hidden; stepping on to 10 with the arrow opens it,
        // with the apps fragment's button inside.
        activity.pager.setCurrentItem(9);
        idle();
        assertEquals(View.GONE, overlay.getVisibility());
        click(activity, R.id.img_next);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("More Apps", text(activity, R.id.btn_more_apps));

        // The first back only closes the overlay. The second, with nothing open, finishes the
        // reader.
        activity.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void seventhOfflinePageChangeWarns() {
        ImageNextActivityFragment activity = open();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With a null active network, isNetworkAvailable reports offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(activity, R.id.img_share);
        for (int i = 0; i < 6; i++) {
            click(activity, R.id.img_next);
        }
        // Six offline page changes are not enough; the seventh brings up the warning.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(activity, R.id.img_next);
        assertEquals("Connet to internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // reset clears the recorded latest dialog, so the final null check only sees dialogs shown
        // after this point.
        ShadowAlertDialog.reset();

        // The count started again; a change made online resets it too.
        for (int i = 0; i < 6; i++) {
            click(activity, R.id.img_next);
        }
        shadowOf(connectivity).setActiveNetworkInfo(online);
        click(activity, R.id.img_next);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int i = 0; i < 6; i++) {
            click(activity, R.id.img_next);
        }
        // The six offline changes after the online one stay below seven, so no dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

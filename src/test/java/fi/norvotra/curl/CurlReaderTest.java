/*
 * Runs CurlActivity under Robolectric, starting it through open() with the same extras that the
 * home menu's first row sends. The tests read the page counter and CurlView's page index, press
 * the buttons and the page list, and turn pages by dragging synthetic touch events across the curl
 * view. They also check that a recreate keeps the page and that a double tap zooms in and then
 * back out. Across these tests the counter always shows the curl index plus one.
 */
package fi.norvotra.curl;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sourcesabc.ubqaritotkay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.model.PageConfig;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CurlReaderTest {

    /** Started with the extras that the home menu builds for its row 0, and past the 300 ms start. */
    static ActivityController<CurlActivity> open() {
        // The 312 here is the page count that the reader wraps to, which is why going back from
        // page 1 shows "312" in the first test.
        Intent intent = new Intent().putExtra("link", "images/image")
                .putExtra("obj", new PageConfig("Ubqari Totkay", R.id.icon, "images/image", 312));
        ActivityController<CurlActivity> controller = Robolectric.buildActivity(CurlActivity.class, intent).setup().visible();
        // Each test relies on this wait before it reads anything, so the delayed start work has
        // already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return controller;
    }

    static String counter(CurlActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_counter)).getText().toString();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same instant and meta state is 0. Each event is
        // built fresh and is not recycled.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void drag(View view, float fromX, float toX) {
        // Each drag is a down, one move at the midpoint and an up, all at y 100. For example,
        // drag(curl, 250, 50) passes through 150. A right-to-left drag turns forward and a
        // left-to-right drag turns back.
        touch(view, MotionEvent.ACTION_DOWN, fromX, 100);
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100);
        touch(view, MotionEvent.ACTION_UP, toX, 100);
    }

    @Test
    public void opensOnPageOneAndPages() {
        CurlActivity activity = open().get();
        ImageViewTouch image = (ImageViewTouch) activity.findViewById(R.id.img_zoom);
        CurlView curl = (CurlView) activity.findViewById(R.id.curl);
        assertNotNull(image.getDrawable());
        assertEquals("1", counter(activity));
        assertEquals(0, curl.getCurrentIndex());

        // These clicks do not idle the looper, so the counter checks only hold because the buttons
        // update it synchronously.
        activity.findViewById(R.id.img_pre).performClick();
        assertEquals("312", counter(activity));
        activity.findViewById(R.id.img_next).performClick();
        assertEquals("1", counter(activity));
        Object pageOne = image.getDrawable();
        activity.findViewById(R.id.img_next).performClick();
        assertEquals("2", counter(activity));
        // Turning to page 2 must give a new drawable object, not the page-one drawable redrawn.
        assertNotSame(pageOne, image.getDrawable());

        activity.findViewById(R.id.tv_counter).performClick();
        ListView list = (ListView) activity.findViewById(R.id.listNum);
        // List position 1 holds "5", and choosing it moves the counter to 5 and hides the list
        // again.
        assertEquals("5", list.getItemAtPosition(1));
        shadowOf(list).performItemClick(1);
        assertEquals("5", counter(activity));
        assertEquals(View.INVISIBLE, list.getVisibility());

        activity.findViewById(R.id.img_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.img_star).performClick();
        assertEquals("market://details?id=com.sourcesabc.ubqaritotkay", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void dragTurnsPageAndRotationKeepsIt() {
        ActivityController<CurlActivity> controller = open();
        CurlView curl = (CurlView) controller.get().findViewById(R.id.curl);
        drag(curl, 250, 50);
        assertEquals(1, curl.getCurrentIndex());
        assertEquals("2", counter(controller.get()));
        drag(curl, 50, 250);
        assertEquals(0, curl.getCurrentIndex());
        assertEquals("1", counter(controller.get()));
        // A third forward drag leaves the reader on index 1 before the recreate.
        drag(curl, 250, 50);

        // recreate destroys this instance and builds a new one from the saved state. The 300 ms
        // idle again lets the new instance's delayed start run before the page is checked.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("2", counter(controller.get()));
        assertEquals(1, ((CurlView) controller.get().findViewById(R.id.curl)).getCurrentIndex());
    }

    @Test
    public void doubleTapZoomsInAndBack() {
        ImageViewTouch image = (ImageViewTouch) open().get().findViewById(R.id.img_zoom);
        for (int tap = 0; tap < 2; tap++) {
            touch(image, MotionEvent.ACTION_DOWN, 100, 100);
            touch(image, MotionEvent.ACTION_UP, 100, 100);
            // The short gap keeps the second tap inside the double-tap window, so the pair counts
            // as one double tap and not as two single taps.
            SystemClock.sleep(100);
            touch(image, MotionEvent.ACTION_DOWN, 100, 100);
            touch(image, MotionEvent.ACTION_UP, 100, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            // The first double tap must zoom to DOUBLE_TAP_ZOOM and the second must bring the
            // scale back to 1, within 0.001.
            assertEquals(tap == 0 ? ImageViewTouch.DOUBLE_TAP_ZOOM : 1f, image.getScale(), 0.001f);
        }
    }
}

/*
 * Checks the home screen's five rows and the intent each row starts when clicked, under
 * Robolectric. Each getNextStartedActivity call takes the oldest recorded start off the queue, so
 * every click is checked against exactly the intent it launched.
 */
package com.torvalio.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sourcesabc.ubqaritotkay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.model.PageConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Test
    public void rowsListedAndEachStartsItsAction() {
        UbqariMainActivity activity = Robolectric.buildActivity(UbqariMainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.lv_poets);
        String[] labels = {"Ubqari Totkay", "Rate", "Share", "More Apps", "Suggestion & Feedback Us"};
        // Every row must be laid out as a child of the list, so the list is expected to show all
        // five at once.
        assertEquals(labels.length, list.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        ShadowActivity shadow = shadowOf(activity);

        shadowOf(list).performItemClick(0);
        // Row 0 starts the reader for a result, so that start is read from the for-result queue.
        // Its extras carry the link prefix and a PageConfig of 312 pages.
        Intent reader = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ImageNextActivityFragment.class.getName(), reader.getComponent().getClassName());
        assertEquals("images/image", reader.getStringExtra("link"));
        assertEquals(312, ((PageConfig) reader.getSerializableExtra("obj")).count);

        shadowOf(list).performItemClick(1);
        assertEquals("market://details?id=com.sourcesabc.ubqaritotkay", shadow.getNextStartedActivity().getDataString());

        shadowOf(list).performItemClick(2);
        // Share starts a chooser, and the send intent sits inside it under EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Ubqari Totkay\nhttp://play.google.com/store/apps/details?id=com.sourcesabc.ubqaritotkay",
                share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(list).performItemClick(3);
        assertEquals("http://play.google.com/store/apps/developer?id=Torvalio", shadow.getNextStartedActivity().getDataString());

        shadowOf(list).performItemClick(4);
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        assertEquals("Ubqari Totkay", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With no market app, Rate falls back to the store's web page, which a browser takes.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        // Under checkActivities(true), startActivity throws ActivityNotFoundException for any
        // intent nothing resolves. So the market link fails, and the browser registered above
        // takes the web link.
        shadowOf(list).performItemClick(1);
        assertEquals("http://play.google.com/store/apps/details?id=com.sourcesabc.ubqaritotkay",
                shadow.getNextStartedActivity().getDataString());

        // Back is expected to finish the home activity rather than leave it running.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

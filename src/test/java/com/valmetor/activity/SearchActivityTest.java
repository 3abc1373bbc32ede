/*
 * A single Robolectric test of the company search. One typed character brings no results, and two
 * bring three companies from the backend. A tap on a result posts an
 * AppEvents.CompanySelectedEvent, which the test receives itself through EventBus before checking
 * that the screen finishes.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.valmetor.common.AppEvents;
import com.valmetor.host.Host;
import com.valmetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The company search asks the stand-in from two characters on; a tap hands the company on. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Filled by onPicked with the id of the company that the tap selected.
     */
    private String picked;

    @Test
    public void searchesFromTwoCharacters() throws Exception {
        Host.backend();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.search_content);
        ListView list = search.findViewById(R.id.listView);

        input.setText("安");
        // Advancing the main-looper clock by 600 ms runs any delayed search task; the real 300 ms
        // sleep and the extra idle give a reply time to arrive, so an empty list means no search
        // was made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());

        input.setText("安居");
        // 500 ms of looper time lets the delayed search run; the results arrive asynchronously, so
        // the count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Host.waitFor(() -> list.getAdapter().getCount() == 3);

        // The test registers itself only around the tap, so onPicked gets this click's event, and
        // unregistering in finally leaves the default bus without this instance.
        EventBus.getDefault().register(this);
        try {
            list.performItemClick(list.getChildAt(0), 0, 0);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("c1001", picked);
        assertTrue(search.isFinishing());
    }

    /**
     * With default POSTING delivery the handler runs on the posting thread, so picked is already
     * set when performItemClick returns.
     */
    @Subscribe
    public void onPicked(AppEvents.CompanySelectedEvent event) {
        picked = event.id;
    }
}

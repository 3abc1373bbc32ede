/*
 * Builds the live hall against the backend and checks its grid of sites, its city filter and its
 * paging. The second test swaps the backend's handler for the site list so that one pull-up fails.
 * It then wraps the original handler to record the page asked for next, and restores the original
 * in finally.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valmetor.R;
import com.valmetor.dec.ui.Screens;
import com.valmetor.host.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Handler;

/** The live hall lists the sites newest first, filters by city and opens a site's live log. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {

    @Test
    public void sitesNewestFirst_aCityWithoutSitesSaysSo_aSiteOpensItsLog() {
        Host.backend();
        Activity hall = Robolectric.buildActivity(LiveRoomActivity.class).setup().get();
        GridView grid = ((PullToRefreshGridView) hall.findViewById(R.id.activity_live_room_grid)).getRefreshableView();
        Host.waitFor(() -> grid.getAdapter().getCount() == 3);
        // The first cell is the newest site; tapping it opens that site's decoration log by order
        // number.
        assertTrue(Host.text(grid).startsWith("回龙观东区6号院\n孙女士的家\n92m²\n开工日期:2024-03-11"));
        grid.performItemClick(null, 0, 0);
        Intent log = shadowOf(hall).getNextStartedActivity();
        assertEquals("com.valmetor.activity.DecorationLogActivity", log.getComponent().getClassName());
        assertEquals("DO202402200004", log.getStringExtra("orderNo"));

        ViewGroup filters = hall.findViewById(R.id.activity_live_room_dropdownmenu);
        ListView rows = (ListView) filters.getChildAt(1);
        // Child 0 of the drop-down is the title bar and child 1 is the row list; the first title
        // is tapped until the list shows.
        Host.waitFor(() -> {
            if (!rows.isShown()) {
                ((ViewGroup) filters.getChildAt(0)).getChildAt(0).performClick();
            }
            return rows.isShown();
        });
        rows.performItemClick(null, 1, 1);
        Host.waitFor(() -> "该城市暂无直播项目".equals(ShadowToast.getTextOfLatestToast()));
        // Row 1 is a city with no sites, so a toast says so and the grid is emptied.
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void aPullUpTheServerFailsAsksForTheSamePageNextTime() {
        Host.backend();
        Activity hall = Robolectric.buildActivity(LiveRoomActivity.class).setup().get();
        PullToRefreshGridView sites = hall.findViewById(R.id.activity_live_room_grid);
        Host.waitFor(() -> sites.getRefreshableView().getAdapter().getCount() == 3);
        // route returns the handler it replaces, which is kept both to restore it and to delegate
        // to.
        Handler served = Host.backend().route("app/liveOffice/list", r -> {
            throw new IllegalStateException("server down");
        });
        List<String> pages = new ArrayList<>();
        try {
            Screens.pullUp(sites);
            // Refreshing right after the pull-up shows the request is in flight; the wait then
            // lets the failure end it.
            assertTrue(sites.isRefreshing());
            Host.waitFor(() -> !sites.isRefreshing());
            Host.backend().route("app/liveOffice/list", r -> {
                pages.add(r.param("pageNum"));
                return served.handle(r);
            });
            Screens.pullUp(sites);
            Host.waitFor(() -> !sites.isRefreshing());
        } finally {
            Host.backend().route("app/liveOffice/list", served);
        }
        // Only the second pull-up reached the recorder, and it asked for page 2 again, so the
        // failed pull-up did not advance the page.
        assertEquals("[2]", pages.toString());
    }
}

/*
 * Drives the decoration log screen as the logged-in homeowner of Homeowner.ORDER. The screen loads
 * a first page of six broadcasts, a pull-up adds a seventh, and the header, team grid and progress
 * grid fill from the same order. The first test then uses the group, share, switch-order and
 * progress-details entries, and builds the progress screen from the intent the log started. The
 * second test checks that an activity result replaces the list of broadcasts shown.
 * Homeowner.reset and logIn run before each test, and only the first test edits the order before
 * building the screen.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The decoration log shows the house, team, progress and the paged site broadcasts; progress details. */
@RunWith(RobolectricTestRunner.class)
public class DecorationLogActivityTest {
    static {
        Host.backend();
    }

    @Before
    public void owner() {
        Homeowner.reset();
        Homeowner.logIn();
    }

    @Test
    public void theLogShowsTheHouseTeamProgressAndBroadcastsPageByPage() {
        // An empty group id makes the exclusive-group entry show the no-group toast later. It is
        // set before the screen is built, so the screen reads it when it loads the order.
        Homeowner.order().addProperty("groupId", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecorationLogActivity.class)
                .putExtra("orderNo", Homeowner.ORDER).putExtra("userId", "1001").putExtra("housecount", 2);
        DecorationLogActivity log = Robolectric.buildActivity(DecorationLogActivity.class, intent).setup().get();
        ListView news = log.findViewById(R.id.decoration_log_construction_progress_lv);
        // Six is the first page; the header and both grids are read only after it has arrived.
        Host.waitFor(() -> news.getAdapter().getCount() == 6);
        String text = Host.text(log);
        assertTrue(text.contains("王女士\n幸福里小区  三室两厅  120㎡\n幸福里小区3栋2单元501"));
        assertEquals(3, ((GridView) log.findViewById(R.id.project_management_team_gridview)).getAdapter().getCount());
        assertEquals(3, ((GridView) log.findViewById(R.id.construction_progress_gridview)).getAdapter().getCount());
        // Index 3 is a work-stop broadcast, whose row also shows the stop reason.
        assertTrue(Host.text(news.getAdapter().getView(3, null, news)).contains("停工\n停工原因：\n小区限电停工"));

        // Pulling up asks for the next page, which holds a single broadcast, so the count goes
        // from 6 to 7.
        log.onPullUpToRefresh(log.findViewById(R.id.decoration_log_scrollview));
        Host.waitFor(() -> news.getAdapter().getCount() == 7);

        log.findViewById(R.id.enter_exclusive_group_layout).performClick();
        assertEquals("暂无专属群", ShadowToast.getTextOfLatestToast());
        log.findViewById(R.id.activity_decoration_log_share_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        log.findViewById(R.id.activity_decoration_log_switch_order_img).performClick();
        Homeowner.started(log, "com.valmetor.activity.ChooseHouseActivity");

        assertEquals(View.VISIBLE, log.findViewById(R.id.progress_details_layout).getVisibility());
        log.findViewById(R.id.progress_details_layout).performClick();
        Intent progress = Homeowner.started(log, ProgressDetailsActivity.class);
        // The log passes judge=1, and the details screen is then built from that same intent.
        assertEquals(1, progress.getIntExtra("judge", 0));
        ProgressDetailsActivity details = Robolectric.buildActivity(ProgressDetailsActivity.class, progress).setup().get();
        ListView stages = details.findViewById(R.id.progress_details_lv);
        // Stages load asynchronously, so the first row is checked only once any stage is in.
        Host.waitFor(() -> stages.getAdapter().getCount() > 0);
        assertTrue(Host.text(stages.getAdapter().getView(0, null, stages)).contains("开工交底"));
    }

    @Test
    public void aPostedCommentReloadsTheBroadcastsShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecorationLogActivity.class)
                .putExtra("orderNo", Homeowner.ORDER).putExtra("userId", "1001").putExtra("housecount", 2);
        DecorationLogActivity log = Robolectric.buildActivity(DecorationLogActivity.class, intent).setup().get();
        ListView news = log.findViewById(R.id.decoration_log_construction_progress_lv);
        Host.waitFor(() -> news.getAdapter().getCount() == 6);
        log.onPullUpToRefresh(log.findViewById(R.id.decoration_log_scrollview));
        Host.waitFor(() -> news.getAdapter().getCount() == 7);

        // Kept by reference, so the wait below detects the list being replaced rather than only a
        // change in count.
        Object shown = Homeowner.field(log, "informationList");
        // A result code of 1 carrying the order number is what triggers the reload.
        log.onActivityResult(0, 1, new Intent().putExtra("orderNo", Homeowner.ORDER));
        Host.waitFor(() -> Homeowner.field(log, "informationList") != shown);
        // The reload covers both pages already shown, so the count stays 7 rather than falling
        // back to the first page's 6.
        assertEquals(7, news.getAdapter().getCount());
    }
}

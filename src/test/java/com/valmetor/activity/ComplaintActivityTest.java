/*
 * Covers filing a complaint from ComplaintActivity, the complaint list, and the after-sale order
 * list reached from that list. A second test makes a pull-up on the complaint list get an error
 * reply from the backend. Screens are chained by building each next activity from the intent the
 * previous one started. The second test swaps the backend handler for one route and restores it in
 * a finally block, so later tests get the normal replies.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmetor.R;
import com.valmetor.dec.ui.Screens;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Handler;
import stubs.server.Reply;

/** Filing a complaint and the complaint list with its after-sale order list. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintActivityTest {

    @Test
    public void anEmptyComplaintIsRefused_aFiledOneIsListed() {
        Owner.logIn("1001");
        // judge 1, the order number and an address are the extras the form is opened with here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class)
                .putExtra("judge", 1).putExtra("orderNo", Owner.ORDER).putExtra("address", "幸福里小区3栋2单元501");
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
        // The submit control starts out disabled, but performClick still runs the click listener
        // on a disabled view, so the empty-content check itself runs and must show the content
        // hint.
        assertFalse(complaint.findViewById(R.id.right_textview).isEnabled());
        complaint.findViewById(R.id.right_textview).performClick();
        assertEquals(complaint.getString(R.string.complaint_content_hint), ShadowToast.getTextOfLatestToast());

        ((EditText) complaint.findViewById(R.id.activity_complaint_content_edt)).setText("瓷砖空鼓未处理");
        ((EditText) complaint.findViewById(R.id.activity_complaint_your_name_edt)).setText("王女士");
        ((EditText) complaint.findViewById(R.id.activity_complaint_your_contactway_edt)).setText("13800000001");
        complaint.findViewById(R.id.right_textview).performClick();
        // peek leaves the started intent in place for getNextStartedActivity to take on the next
        // line.
        Host.waitFor(() -> shadowOf(complaint).peekNextStartedActivity() != null);

        ComplaintListActivity records = Robolectric.buildActivity(ComplaintListActivity.class, shadowOf(complaint).getNextStartedActivity()).setup().get();
        Host.waitFor(() -> Host.text(records).contains("瓷砖空鼓未处理"));
        records.findViewById(R.id.complaint_list_after_sale_layout).performClick();
        AfterOrderListActivity orders = Robolectric.buildActivity(AfterOrderListActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        ListView orderList = orders.findViewById(R.id.activity_choosehouse_list);
        // The order list must hold two orders; clicking position 1 with no view must start the
        // next screen with Owner.NEW_ORDER.
        Host.waitFor(() -> orderList.getAdapter().getCount() == 2);
        orderList.performItemClick(null, 1, 1);
        assertEquals(Owner.NEW_ORDER, shadowOf(orders).getNextStartedActivity().getStringExtra("orderNo"));
    }

    @Test
    public void aPullUpTheServerRefusesEndsTheLoading() {
        Owner.logIn("1001");
        ComplaintListActivity records = Robolectric.buildActivity(ComplaintListActivity.class).setup().get();
        Host.waitFor(() -> Host.text(records).contains("楼道垃圾清运不及时"));
        PullToRefreshListView list = records.findViewById(R.id.activity_complaint_lv);
        // route returns the handler it replaces, kept in served so the finally block can put it
        // back. The new handler answers with a reply built from status 500 and a busy message.
        Handler served = Host.backend().route("app/complain/userComplainInfo", r -> Reply.ok(Reply.status("500", "服务繁忙")));
        try {
            Screens.pullUp(list);
            // The list must be refreshing right after the pull, and no longer once the error toast
            // has appeared.
            assertTrue(list.isRefreshing());
            Host.waitFor(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(list.isRefreshing());
        } finally {
            // Restores the original handler even when an assertion fails.
            Host.backend().route("app/complain/userComplainInfo", served);
        }
    }
}

/*
 * Opens the new home screen for a logged-in user and waits for its progress and broadcasts. It
 * then switches orders through SwitchOrderActivity and hands that screen's result back by hand.
 */
package com.valmetor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The new home on its own (no old tab host), and switching its order (SwitchOrderActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyNewHomeActivityTest {

    @Test
    public void showsProgressAndBroadcasts_switchingShowsTheOtherHome() {
        Owner.logIn("1001");
        MyNewHomeActivity home = Robolectric.buildActivity(MyNewHomeActivity.class).setup().get();
        Host.waitFor(() -> Host.text(home).contains("33%\n幸福里小区") && Host.text(home).contains("泥瓦自检"));

        home.findViewById(R.id.nh_switch_order_iv).performClick();
        Intent switchOrder = shadowOf(home).getNextStartedActivity();
        SwitchOrderActivity orders = Robolectric.buildActivity(SwitchOrderActivity.class, switchOrder).setup().get();
        ListView list = orders.findViewById(R.id.activity_choosehouse_list);
        // Two orders are listed; tapping the second one sets the switch screen's result.
        Host.waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        shadowOf(home).receiveResult(switchOrder, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
        // After the result, the home shows the other order's community and the text for no
        // broadcasts.
        Host.waitFor(() -> Host.text(home).contains("阳光花园") && Host.text(home).contains("暂无播报信息"));
    }
}

/*
 * Opens UnReservationCodeActivity, checks its static title text and clicks its home link. The test
 * expects MainActivity to start, matched by its class name, and the page to finish.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valmetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.valmetor.host.Host;

/** The static "no reservation code" page and its way to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class UnReservationCodeActivityTest {

    @Test
    public void opensAndLeadsHome() {
        UnReservationCodeActivity page = Robolectric.buildActivity(UnReservationCodeActivity.class).setup().get();
        assertTrue(Host.text(page).contains("我的预约码"));
        page.findViewById(R.id.un_reservation_to_main_tv).performClick();
        // The start is looked up on the application's shadow, and the class is compared as a name
        // string.
        assertEquals("com.valmetor.dec.ui.MainActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}

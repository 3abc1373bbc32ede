/*
 * Stores a user token, builds the appointment screen and waits until its WebView has loaded a URL.
 * That URL must be the backend's appointment page with the token as a query parameter. The test
 * then checks the double-back exit.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.valmetor.R;
import com.valmetor.host.Host;
import com.valmetor.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The appointment page (a tab root): the footer menu's page with the user's token; back twice leaves. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentActivityTest {

    @Test
    public void loadsTheAppointmentPageAndLeavesOnASecondBack() {
        Host.backend();
        // Only the token is written; no login flag is set. The token reappears as token=t0ken in
        // the loaded URL.
        SharedPreferenceUtil.setStringSPAttrs(RuntimeEnvironment.getApplication(), SharedPreferenceUtil.AttrInfo.USER_TOKEN, "t0ken");
        AppointmentActivity screen = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
        WebView page = screen.findViewById(R.id.wv);
        Host.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(Host.backend().url() + "web/appointment?token=t0ken", shadowOf(page).getLastLoadedUrl());

        // The first back only shows the exit toast and leaves the screen open. The second back
        // finishes it.
        screen.onBackPressed();
        assertEquals("再按一次退出家居装修", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}

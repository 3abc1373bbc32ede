/*
 * Exercises the privacy dialog that SplashActivity shows on first start. Agreeing stores the
 * choice under PRIVACY_DIALOG and requests three permissions with request code 101. Closing the
 * splash without an answer leaves the dialog due again on the next start. Refusing calls
 * System.exit, which the test catches by installing Host.ExitTrap as the security manager; the
 * After method removes the trap so that it does not outlive that test.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import com.base.util.PreferenceUtils;
import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The splash asks for the privacy choice on a fresh install before anything else. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void releaseExit() {
        // Runs after every test, including tests that never installed the trap, and clears any
        // security manager that is set.
        System.setSecurityManager(null);
    }

    @Test
    public void agreeingStoresTheChoiceAndAsksForThePermissions() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertTrue(Host.text(privacy.getWindow().getDecorView()).contains("《隐私政策条款》"));

        privacy.findViewById(R.id.tv_agree).performClick();

        assertFalse(privacy.isShowing());
        // The default is true, so a missing key fails this check and only a stored false passes.
        assertFalse(PreferenceUtils.getBoolean2(splash, PreferenceUtils.PreferenceKey.PRIVACY_DIALOG, true));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void aSplashClosedWithoutAnAnswerAsksAgainOnTheNextStart() {
        // Destroying the splash without a click stores no choice, so the second splash must show
        // the dialog again.
        Robolectric.buildActivity(SplashActivity.class).setup().destroy();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusingThePrivacyPolicyExitsTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The trap is installed only after setup, so building the activity runs without it. The
        // reject click must then reach System.exit, which the trap turns into Host.Exited carrying
        // the status.
        System.setSecurityManager(new Host.ExitTrap());
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_reject).performClick();
            // Reached only if the click returned without any exit.
            fail("the app did not exit");
        } catch (Host.Exited exited) {
            assertEquals(0, exited.status);
        }
        assertTrue(splash.isFinishing());
    }
}

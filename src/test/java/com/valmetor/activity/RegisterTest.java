/*
 * Robolectric tests of the registration screen against the backend. One test registers a number
 * with the SMS code that the backend recorded, then checks the new user and the number returned to
 * the caller. The other lets the server fail the request and checks that the screen recovers. The
 * failure path is a public static helper that takes any Activity with the same view ids. It swaps
 * the register route's handler for one that throws and puts the previous handler back in finally.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Backend;
import stubs.server.Handler;

/** On the newer base, a number registers with its SMS code and the agreement ticked, and is handed back. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Initialized for each test instance, so the backend is ready before each test builds its
     * screen.
     */
    private final Backend backend = Host.backend();

    @Test
    public void aNumberRegistersWithItsCodeAndIsHandedBack() {
        ActivityController<Register> registerScreen = Robolectric.buildActivity(Register.class).setup();
        Register register = registerScreen.get();
        String mobile = "13912340041";
        ((EditText) register.findViewById(R.id.activity_register_phonenumber)).setText(mobile);
        register.findViewById(R.id.activity_register_getverificationcode_btn).performClick();
        // The code request is asynchronous; lastCode stays null until the backend has sent a code
        // for this number, and that code is typed below.
        Host.waitFor(() -> backend.sms().lastCode(mobile) != null);
        ((EditText) register.findViewById(R.id.activity_register_password)).setText("pass2024");
        ((EditText) register.findViewById(R.id.activity_register_confirmpassword)).setText("pass2024");
        ((EditText) register.findViewById(R.id.activity_register_verification_code)).setText(backend.sms().lastCode(mobile));
        // The agreement box is ticked and the register button pressed only after every field is
        // filled.
        register.findViewById(R.id.activity_register_checkbox).performClick();
        register.findViewById(R.id.activity_register_immediateregistration_btn).performClick();

        Host.waitFor(register::isFinishing);
        // As on a device, the finished screen is destroyed, which stops its resend countdown.
        registerScreen.destroy();
        // The backend now holds a user with this mobile, and the result intent hands the number
        // back under phonenumber.
        assertEquals(mobile, backend.users().byMobile(mobile).get("mobile").getAsString());
        assertEquals(mobile, shadowOf(register).getResultIntent().getStringExtra("phonenumber"));
    }

    @Test
    public void aRegistrationTheServerFailsTakesTheProgressDialogDown() {
        // A number of its own keeps this test from colliding with the user the first test
        // registers.
        aFailedRegistrationTakesTheProgressDialogDown(Robolectric.buildActivity(Register.class).setup().get(), "13912340042");
    }

    /** Fills either register screen's form and lets the server fail the request: the progress dialog goes, the screen stays. */
    public static void aFailedRegistrationTakesTheProgressDialogDown(Activity register, String mobile) {
        // This is the same backend as the tests' field, so the route swap below affects the
        // screen's requests.
        Backend backend = Host.backend();
        ((EditText) register.findViewById(R.id.activity_register_phonenumber)).setText(mobile);
        ((EditText) register.findViewById(R.id.activity_register_password)).setText("pass2024");
        ((EditText) register.findViewById(R.id.activity_register_confirmpassword)).setText("pass2024");
        ((EditText) register.findViewById(R.id.activity_register_verification_code)).setText("1234");
        // The typed code 1234 was never sent, but the handler installed below throws on every
        // register request, so the request fails either way.
        register.findViewById(R.id.activity_register_checkbox).performClick();
        // route returns the handler it replaces, and served keeps it so it can be put back.
        Handler served = backend.route("app/user/register", r -> {
            throw new IllegalStateException("server down");
        });
        try {
            register.findViewById(R.id.activity_register_immediateregistration_btn).performClick();
            // The click shows the progress dialog right away, so it is the latest dialog here.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // The failure must dismiss the dialog; the screen must then still be open, because a
            // failed registration does not leave.
            Host.waitFor(() -> !progress.isShowing());
            assertFalse(register.isFinishing());
        } finally {
            // Restored in finally even if an assertion fails, so later tests on this backend
            // register normally.
            backend.route("app/user/register", served);
        }
    }
}

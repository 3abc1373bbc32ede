/*
 * Drives the login and register screens under Robolectric against the backend that Host provides.
 * The first test registers through the SMS code flow and hands Register's result back to Login. It
 * then checks the stored user id, the logged-in flag, the empty stored passwords and the chat
 * user. The other two tests check that a failing server call leaves the screen open and dismisses
 * its progress dialog; the register case reuses RegisterTest's steps.
 */
package com.valmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.valmetor.activity.RegisterTest;
import com.valmetor.dec.ui.login.Routes;
import com.valmetor.host.Host;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.SharedPreferenceUtil.AttrInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Backend;
import stubs.server.Handler;

/** Root Login: register with an SMS code, come back logged in and signed in to chat. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Each test instance gets the backend from Host and uses it to read sent SMS codes and created
     * users and to swap routes.
     */
    private final Backend backend = Host.backend();

    @Test
    public void registeringLogsTheNewUserInAndSignsInToChat() {
        Application app = RuntimeEnvironment.getApplication();
        // Routes.use is given the application before any screen is built.
        Routes.use(app);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.right_textview).performClick();
        // The register link must start Register for a result. That intent is reused both to build
        // Register and to deliver its result.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Register.class.getName(), started.intent.getComponent().getClassName());

        ActivityController<Register> registerScreen = Robolectric.buildActivity(Register.class, started.intent).setup();
        Register register = registerScreen.get();
        String mobile = "13912340020";
        ((EditText) register.findViewById(R.id.activity_register_phonenumber)).setText(mobile);
        register.findViewById(R.id.activity_register_getverificationcode_btn).performClick();
        // Waits until the backend has recorded a code for this number, then types the code in as a
        // user would.
        Host.waitFor(() -> backend.sms().lastCode(mobile) != null);
        ((EditText) register.findViewById(R.id.activity_register_password)).setText("pass2024");
        ((EditText) register.findViewById(R.id.activity_register_confirmpassword)).setText("pass2024");
        ((EditText) register.findViewById(R.id.activity_register_verification_code)).setText(backend.sms().lastCode(mobile));
        register.findViewById(R.id.activity_register_immediateregistration_btn).performClick();
        // Registering before ticking the agreement box only shows the agreement prompt.
        assertEquals(app.getString(R.string.register_agreement_prompt), ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.activity_register_checkbox).performClick();
        register.findViewById(R.id.activity_register_immediateregistration_btn).performClick();
        // Waits for the successful registration to finish the screen.
        Host.waitFor(register::isFinishing);
        // As on a device, the finished screen is destroyed, which stops its resend countdown.
        registerScreen.destroy();
        assertEquals(app.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());

        Intent result = shadowOf(register).getResultIntent();
        // Delivers Register's result code and intent to Login, as the system would.
        shadowOf(login).receiveResult(started.intent, shadowOf(register).getResultCode(), result);
        Host.waitFor(login::isFinishing);
        JsonObject user = backend.users().byMobile(mobile);
        // The stored user id must be the id the backend gave the new user.
        assertEquals(user.get("id").getAsString(), SharedPreferenceUtil.getStringSPAttrs(app, AttrInfo.USER_ID, ""));
        assertTrue(SharedPreferenceUtil.getBooleanSPAttrs(app, AttrInfo.USER_HAS_LOGIN, false));
        // Neither password is kept on the device.
        assertEquals("", SharedPreferenceUtil.getStringSPAttrs(app, AttrInfo.USER_LOGINPASSWORD, ""));
        assertEquals("", SharedPreferenceUtil.getStringSPAttrs(app, AttrInfo.USER_IM_PASSWORD, ""));
        // Chat sign-in is checked by comparing the chat manager's current user with the user's
        // chat name.
        assertEquals(user.get("imUserName").getAsString(), EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void aLoginTheServerFailsTakesTheProgressDialogDown() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("pass2024");
        // route returns the handler it replaces, so the finally block can restore it for later
        // tests.
        Handler served = backend.route("app/user/login", r -> {
            throw new IllegalStateException("server down");
        });
        try {
            login.findViewById(R.id.login_btn).performClick();
            // The click must show a progress dialog straight away; the test then waits for the
            // failure to dismiss it.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            Host.waitFor(() -> !progress.isShowing());
            // A failed login leaves the login screen open.
            assertFalse(login.isFinishing());
        } finally {
            backend.route("app/user/login", served);
        }
    }

    @Test
    public void aRegistrationTheServerFailsTakesTheProgressDialogDown() {
        // Reuses RegisterTest's failure check on a fresh Register with its own phone number.
        RegisterTest.aFailedRegistrationTakesTheProgressDialogDown(Robolectric.buildActivity(Register.class).setup().get(), "13912340021");
    }
}

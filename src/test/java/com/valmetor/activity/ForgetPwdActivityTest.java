/*
 * Walks the forgot-password flow from Login. The first step rejects a number the backend has no
 * user for and forwards a known number to the modify screen. The modify screen requests an SMS
 * code, submits it with a new password, and finishes. The backend's users and sms records are read
 * directly to create the user, fetch the code and check the stored password.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valmetor.Login;
import com.valmetor.R;
import com.valmetor.dec.ui.login.Routes;
import com.valmetor.host.Host;
import com.valmetor.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Backend;

/** From root Login's "forgot password", an unknown number is refused, a known one sets a new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {
    /**
     * Created with each test instance; users() and sms() give direct access to the backend's
     * records.
     */
    private final Backend backend = Host.backend();

    @Test
    public void aKnownNumberGetsACodeAndSetsANewPassword() {
        Application app = RuntimeEnvironment.getApplication();
        Routes.use(app);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.login_forget_password).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();

        EditText phone = forget.findViewById(R.id.login_name);
        // No user has this number, so the step is refused with phone_is_not_exist.
        phone.setText("13912340030");
        forget.findViewById(R.id.step_to).performClick();
        Host.waitFor(() -> app.getString(R.string.phone_is_not_exist).equals(ShadowToast.getTextOfLatestToast()));

        String mobile = "13912340031";
        // The user is created only now, so the first attempt above could not find it.
        backend.users().create(mobile, "101").addProperty("password", "oldpass1");
        phone.setText(mobile);
        forget.findViewById(R.id.step_to).performClick();
        // A one-slot array lets the lambda keep the intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so it is kept on its first
        // non-null read.
        Host.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(mobile, next[0].getStringExtra("login_name"));

        ActivityController<ForgetPwdModiyActivity> modifyScreen = Robolectric.buildActivity(ForgetPwdModiyActivity.class, next[0]).setup();
        ForgetPwdModiyActivity modify = modifyScreen.get();
        assertEquals(mobile, ((TextView) modify.findViewById(R.id.activity_register_phonenumber)).getText().toString());
        modify.findViewById(R.id.activity_register_getverificationcode_btn).performClick();
        // The code is sent asynchronously and is read from the backend's SMS log, not from the
        // device.
        Host.waitFor(() -> backend.sms().lastCode(mobile) != null);
        ((EditText) modify.findViewById(R.id.activity_register_verification_code)).setText(backend.sms().lastCode(mobile));
        ((EditText) modify.findViewById(R.id.activity_register_password)).setText("newpass1");
        ((EditText) modify.findViewById(R.id.activity_register_confirmpassword)).setText("newpass1");
        modify.findViewById(R.id.activity_register_immediateregistration_btn).performClick();

        Host.waitFor(modify::isFinishing);
        // As on a device, the finished screen is destroyed, which stops its resend countdown.
        modifyScreen.destroy();
        assertEquals(app.getString(R.string.modiy_new_password_success), ShadowToast.getTextOfLatestToast());
        // The backend's record has changed from oldpass1 to the new password.
        assertEquals("newpass1", backend.users().byMobile(mobile).get("password").getAsString());
        // The new password is not kept on the device.
        assertEquals("", SharedPreferenceUtil.getStringSPAttrs(app, SharedPreferenceUtil.AttrInfo.USER_LOGINPASSWORD, ""));
    }
}

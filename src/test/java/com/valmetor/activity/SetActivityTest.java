/*
 * Tests the change-password path reached from SetActivity. A user with a known password is seeded
 * in the Backend and marked logged in through the "user_info" preferences. The settings row then
 * opens ModifyPasswordActivity, and the form is filled and submitted. One test completes the
 * change with the SMS code the Backend recorded. The other walks the client-side checks in order,
 * then tries a wrong code and asserts that the stored password is unchanged.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Backend;

/** The older settings screen: its change-password row opens ModifyPasswordActivity, which sets a new password. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    /**
     * Obtained when the test instance is created, before any activity in the test is built.
     */
    private final Backend backend = Host.backend();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test passes its own mobile to this helper, so each one creates a separate user whose
     * password starts as oldpass1.
     */
    private ModifyPasswordActivity openChangePassword(String mobile) {
        backend.users().create(mobile, "101").addProperty("password", "oldpass1");
        // hasLogin and mobile mark the session as logged in for the screens opened next. The first
        // test then expects this mobile to appear on the password screen.
        app.getSharedPreferences("user_info", 0).edit().putBoolean("hasLogin", true).putString("mobile", mobile).apply();
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        ((ViewGroup) set.findViewById(R.id.activity_set_list)).getChildAt(2).performClick(); // row 1 (a line sits between rows)
        // Under Robolectric the click only records the started intent. The password screen is
        // built from that same intent, so any extras it carries reach the screen.
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(ModifyPasswordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ModifyPasswordActivity.class, next).setup().get();
    }

    /**
     * Sets all three fields and then clicks submit, so each call is one full attempt. An empty
     * string leaves its field blank.
     */
    private void fill(ModifyPasswordActivity modify, String code, String password, String confirm) {
        ((EditText) modify.findViewById(R.id.activity_register_verification_code)).setText(code);
        ((EditText) modify.findViewById(R.id.activity_register_password)).setText(password);
        ((EditText) modify.findViewById(R.id.activity_register_confirmpassword)).setText(confirm);
        modify.findViewById(R.id.activity_register_immediateregistration_btn).performClick();
    }

    @Test
    public void changePasswordWithTheCodeSentToTheUsersMobile() {
        String mobile = "13912340051";
        ModifyPasswordActivity modify = openChangePassword(mobile);
        assertEquals(mobile, ((TextView) modify.findViewById(R.id.activity_register_phonenumber)).getText().toString());
        modify.findViewById(R.id.activity_register_getverificationcode_btn).performClick();
        // The code arrives asynchronously. The test polls until the Backend's SMS log holds one
        // for this mobile, and then types that exact code.
        Host.waitFor(() -> backend.sms().lastCode(mobile) != null);
        fill(modify, backend.sms().lastCode(mobile), "newpass1", "newpass1");

        Host.waitFor(modify::isFinishing);
        assertEquals(app.getString(R.string.modiy_new_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", backend.users().byMobile(mobile).get("password").getAsString());
        // Passes only if no value stored in user_info equals the new password.
        assertFalse(app.getSharedPreferences("user_info", 0).getAll().containsValue("newpass1"));
    }

    @Test
    public void eachMissingOrWrongEntryIsRefusedWithItsMessage() {
        ModifyPasswordActivity modify = openChangePassword("13912340052");
        // Each row holds the code, the password, the confirmation and the expected toast. Each row
        // fills one more field than the row before, so each toast belongs to the first field still
        // empty. In the last row the toast belongs to the two passwords not matching.
        String[][] cases = {
                {"", "", "", app.getString(R.string.verification_code_hint)},
                {"1234", "", "", app.getString(R.string.password_hint)},
                {"1234", "newpass1", "", app.getString(R.string.confirm_password_hint)},
                {"1234", "newpass1", "newpass2", app.getString(R.string.password_repeat_error)},
        };
        for (String[] c : cases) {
            fill(modify, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Every field passes the client checks here, so the refusal for code 0000 must come from
        // the server, and the stored password must stay oldpass1.
        fill(modify, "0000", "newpass1", "newpass1");
        Host.waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("oldpass1", backend.users().byMobile("13912340052").get("password").getAsString());
    }
}

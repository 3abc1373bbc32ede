/*
 * Drives the login screens against the backend: a fresh start routed from SplashActivity, SMS-code
 * login, label and month picking, and the arrival at /home/home. Other tests cover refusals of bad
 * input, the switch to an image captcha after repeated sends, and the password fragment. Each test
 * sets its own ANDROID_ID, and the backend counts code sends per device id, so the tests don't
 * share send counts. Navigation is checked through Routes.next, which waits for the next started
 * activity and compares it with a route's destination class.
 */
package com.valmetor.dec.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.util.PreferenceUtils;
import com.base.util.PreferenceUtils.PreferenceKey;
import com.google.gson.JsonObject;
import com.valmetor.R;
import com.valmetor.activity.SplashActivity;
import com.valmetor.dec.ui.label.LabelActivity;
import com.valmetor.dec.ui.label.LabelTimeActivity;
import com.valmetor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubs.server.Backend;

/** From a fresh start, through the SMS-code (or password) login and the labels. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Backend backend = Host.backend();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test so ARouter and the AndroidViewModel factory use this test's
        // application.
        Routes.use(app);
    }

    @Test
    public void newNumberLogsInWithSmsCodePicksLabelsAndAMonthAndGoesHome() {
        // The device id the backend counts sends against. This test uses "flow", which no other
        // test uses.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "flow");
        PreferenceUtils.putBoolean2(app, PreferenceKey.PRIVACY_DIALOG, false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Preferences and permissions are set first, so the splash start-up goes on to route to
        // the login screen checked below.
        Robolectric.buildActivity(SplashActivity.class).setup();

        // One-key login is not available on this device, so the SMS-code login opens
        Intent intent = Routes.next(app, "/login/login");
        // The splash route passes login_from_type 0, while the open helper passes 1. The default
        // of 1 makes a missing extra fail the assertion.
        assertEquals(0, intent.getIntExtra("login_from_type", 1));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertTrue(login.findViewById(R.id.tv_operate).isShown());
        String mobile = "13912340001";
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        login.findViewById(R.id.tv_code).performClick();
        // The code is sent asynchronously. The test waits until the backend has recorded one for
        // this number, then types that code in.
        Host.waitFor(() -> backend.sms().lastCode(mobile) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(backend.sms().lastCode(mobile));
        login.findViewById(R.id.bt_login).performClick();

        // a new user has no labels yet: pick four, the first one gives way
        intent = Routes.next(app, "/label/label");
        // A successful login with a new number creates the backend user and sets USER_HAS_LOGIN
        // locally.
        assertNotNull(backend.users().byMobile(mobile));
        assertTrue(PreferenceUtils.getBoolean2(app, PreferenceKey.USER_HAS_LOGIN, false));
        LabelActivity labels = Robolectric.buildActivity(LabelActivity.class, intent).setup().get();
        assertTrue(labels.findViewById(R.id.tv_operate).isShown());
        RecyclerView list = labels.findViewById(R.id.rv_label);
        // Waits for more than four bound children, so positions 0 to 3 exist when the loop clicks
        // them.
        Host.waitFor(() -> list.getChildCount() > 4);
        for (int i = 0; i < 4; i++) {
            label(list, i).performClick();
        }
        labels.findViewById(R.id.bt_next).performClick();

        intent = Routes.next(app, "/label/time");
        // Four clicks produce three ids, which is the behaviour the comment above describes.
        assertEquals("2,3,4", intent.getStringExtra("select_label"));
        LabelTimeActivity time = Robolectric.buildActivity(LabelTimeActivity.class, intent).setup().get();
        RecyclerView exclusive = time.findViewById(R.id.rv_label);
        Host.waitFor(() -> exclusive.getChildCount() > 0);
        // Picks the exclusive label at position 1; the backend must then hold exclusiveLabel 11.
        label(exclusive, 1).performClick();
        time.findViewById(R.id.tv_edit).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirms the month picker without changing it, so the current month is what gets saved.
        clickText(picker.getWindow().getDecorView(), "确定");
        time.findViewById(R.id.bt_submit).performClick();

        Routes.next(app, "/home/home");
        JsonObject saved = backend.users().byMobile(mobile).getAsJsonObject("labels");
        assertEquals("2,3,4", saved.get("selectedLable").getAsString());
        assertEquals(11, saved.get("exclusiveLabel").getAsInt());
        // Calendar.MONTH is zero-based, so June reads 5; adding 1 gives 6 to match the stored
        // decorateMonth.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, saved.get("decorateMonth").getAsInt());
        assertTrue(time.isFinishing());
    }

    @Test
    public void anEmptyOrMalformedNumberAndAWrongCodeAreRefused() {
        // A device id of its own keeps this test's sends apart from the captcha test's count.
        LoginActivity login = open("rules");
        login.findViewById(R.id.tv_code).performClick();
        // An empty number is refused with the login-name prompt before any send.
        assertToast(R.string.loginname_prompt);
        ((EditText) login.findViewById(R.id.et_phone)).setText("2391234");
        login.findViewById(R.id.tv_code).performClick();
        // "2391234" is too short and has the wrong leading digit, so the format error appears.
        assertToast(R.string.phoneformat_error);

        ((EditText) login.findViewById(R.id.et_phone)).setText("13912340002");
        ((EditText) login.findViewById(R.id.et_code)).setText("1234");
        login.findViewById(R.id.bt_login).performClick();
        // A code the backend never issued is refused by the server. The toast text comes back
        // asynchronously, so the test waits for it.
        Host.waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        // 跳过 goes home and closes the login
        login.findViewById(R.id.tv_operate).performClick();
        // Asserts that the next started activity is the /home/home destination that Routes.use
        // registers when the build lacks it.
        Routes.next(app, "/home/home");
        assertTrue(login.isFinishing());
    }

    @Test
    public void theCaptchaAppearsAfterTheFifthSend() {
        String mobile = "13912340003";
        for (int i = 0; i < 4; i++) {
            // Seeds four sends for device "captcha", so the click below is the fifth one.
            backend.sms().send(mobile, "captcha");
        }
        LoginActivity login = open("captcha");
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        login.findViewById(R.id.tv_code).performClick();
        Host.waitFor(() -> backend.sms().timesToday("captcha") == 5);
        // The screen that made the fifth send still shows the send-code button.
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_code).getVisibility());

        // A fresh screen reads the count of 5 at start and shows the image code instead of the
        // send button, with a changed hint.
        LoginActivity again = open("captcha");
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_code).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_code).getVisibility());
        assertEquals("请输入验证码", ((EditText) again.findViewById(R.id.et_code)).getHint().toString());
    }

    @Test
    public void theSwitchOpensThePasswordLoginWhichSignsIn() {
        LoginActivity login = open("password");
        login.findViewById(R.id.tv_login_pass).performClick();
        // The password login is added as a second fragment, so the test waits for two fragments
        // and types into the second one's view.
        Host.waitFor(() -> login.getSupportFragmentManager().getFragments().size() == 2);
        View pass = login.getSupportFragmentManager().getFragments().get(1).requireView();
        ((EditText) pass.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) pass.findViewById(R.id.et_pass)).setText("123456");
        pass.findViewById(R.id.bt_login).performClick();

        // A successful password login finishes the screen and stores the login flag and the mobile
        // number.
        Host.waitFor(login::isFinishing);
        assertTrue(PreferenceUtils.getBoolean2(app, PreferenceKey.USER_HAS_LOGIN, false));
        assertEquals("13800000002", PreferenceUtils.getString2(app, PreferenceKey.USER_MOBILE, ""));
    }

    /** The SMS-code login as "use another number" opens it, once the device's send count is in. */
    private LoginActivity open(String deviceId) {
        // Sets the device id before the activity starts, because the screen asks for that device's
        // send count when it is created.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        Intent intent = new Intent(app, LoginActivity.class).putExtra("login_from_type", 1).putExtra("login_type", 0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        EditText code = login.findViewById(R.id.et_code);
        // The code hint changes from the default verification_code text only after the send count
        // arrives. Returning earlier would let a test act before the screen has chosen between the
        // send button and the captcha.
        Host.waitFor(() -> !code.getHint().toString().equals(app.getString(R.string.verification_code)));
        return login;
    }

    private void assertToast(int message) {
        // Toasts may come from asynchronous work, so this polls until the latest toast matches
        // instead of checking once.
        Host.waitFor(() -> app.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View label(RecyclerView list, int position) {
        // getChildAt indexes attached child views, so the position equals the adapter position
        // only while the list is unscrolled.
        return list.getChildAt(position).findViewById(R.id.rb_label);
    }

    private static void clickText(View view, String text) {
        // contentEquals is used because getText returns a CharSequence. The depth-first walk
        // clicks every matching view, not just the first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}

/*
 * Drives real-name verification through the app's screens against the test backend, using a
 * freshly created user for each test. The @Before method logs that user in through the
 * preferences, opens the profile by its route, waits for the identity row to read unverified and
 * taps it, which leaves the type chooser in a field. Each test then fills one form, either the
 * mainland one in its own activity or the non-mainland one inside the chooser, submits it and
 * checks what the backend recorded on the user.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Real-name verification from the profile's identity row, mainland ID card or non-mainland. */
@RunWith(RobolectricTestRunner.class)
public class IdentityAuthenticationActivityTest {
    private Application app;
    private JsonObject user;
    private IdentifyTypeActivity type;

    @Before
    public void chooseType() {
        Host.backend();
        Host.router();
        Host.volley();
        app = RuntimeEnvironment.getApplication();
        // Each test gets a new phone number, so no earlier test's verification carries over. With
        // a non-negative nanoTime the suffix lies in 10000000..89999999: for example, 123456789 %
        // 80000000 = 43456789, plus 10000000 gives 13653456789.
        user = Host.backend().users().create("136" + (10000000 + (System.nanoTime() % 80000000)), "101");
        // Writes the login keys straight into the user_info preferences (mode 0, private), so the
        // profile loads as this user.
        app.getSharedPreferences("user_info", 0).edit().putBoolean("hasLogin", true).putString("id", user.get("id").getAsString())
                .putString("token", Host.backend().users().issueToken(user)).apply();
        ARouter.getInstance().build("/user/profile").navigation();
        // The route's navigation only records a started intent on the application; building the
        // activity from that intent is what runs the profile.
        PersonalData profile = Robolectric.buildActivity(PersonalData.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waiting for the subtitle confirms that the profile has loaded this user as unverified
        // before the row is tapped.
        Host.waitFor(() -> "未认证".equals(((TextView) profile.findViewById(R.id.personal_data_ia_subtitle_tv)).getText().toString()));
        profile.findViewById(R.id.personal_data_identity_authentication_layout).performClick();
        type = Robolectric.buildActivity(IdentifyTypeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anIdCardIsCheckedAndKept() {
        type.findViewById(R.id.identify_type_local).performClick();
        IdentityAuthenticationActivity form = Robolectric.buildActivity(IdentityAuthenticationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.ia_name_edt)).setText("赵敏");
        ((EditText) form.findViewById(R.id.ia_id_number_edt)).setText("1101051990");
        form.findViewById(R.id.ia_sex_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_dialog_female_layout).performClick();
        form.findViewById(R.id.ia_nation_layout).performClick();
        // The nation dialog is confirmed without picking a row, so it keeps the choice it opens
        // with, which is checked below as cardNation.
        Dialog nations = ShadowDialog.getLatestDialog();
        FeedBackActivityTest.find(nations.getWindow().getDecorView(), TextView.class, "确定").performClick();
        form.findViewById(R.id.ia_id_card_address_layout).performClick();
        // The address screen is started for a result. Because the test builds it by hand, its
        // result is delivered to the form with receiveResult, matched by this same intent.
        Intent ask = shadowOf(app).getNextStartedActivity();
        IDCardAddressActivity address = Robolectric.buildActivity(IDCardAddressActivity.class, ask).setup().get();
        ((EditText) address.findViewById(R.id.id_card_address_edt)).setText("北京市朝阳区幸福里3号");
        address.findViewById(R.id.id_card_address_save).performClick();
        shadowOf(form).receiveResult(ask, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertTrue(form.findViewById(R.id.ia_bottom_submit_tv).isEnabled());

        form.findViewById(R.id.ia_bottom_submit_tv).performClick();
        // The ten-character number still leaves submit enabled, but submitting it is refused with
        // a format toast and the form stays open.
        Host.waitFor(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) form.findViewById(R.id.ia_id_number_edt)).setText("11010519900307002X");
        form.findViewById(R.id.ia_bottom_submit_tv).performClick();
        // The 18-character number is accepted: the form finishes, the success screen is started
        // and the user record holds authState 1 with the entered sex and nation.
        Host.waitFor(form::isFinishing);
        assertEquals("com.valmetor.activity.SubmitSuccessfullyActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, user.get("authState").getAsInt());
        assertEquals("赵敏", user.get("realName").getAsString());
        assertEquals("0", user.get("cardGender").getAsString());
        assertEquals("汉族", user.get("cardNation").getAsString());
    }

    @Test
    public void aNonMainlandCardIsKept() {
        type.findViewById(R.id.identify_type_foreign).performClick();
        // The non-mainland form opens inside the chooser itself, so the test waits for its fields
        // to exist rather than for a new activity.
        Host.waitFor(() -> type.findViewById(R.id.text_name) != null);
        ((EditText) type.findViewById(R.id.text_name)).setText("Anna Berg");
        ((EditText) type.findViewById(R.id.text_id)).setText("P1234567");
        ((EditText) type.findViewById(R.id.text_country)).setText("瑞典");
        ((EditText) type.findViewById(R.id.text_nation)).setText("瑞典");
        ((EditText) type.findViewById(R.id.text_address)).setText("Stockholm");
        type.findViewById(R.id.gender_wrapper).performClick();
        // Here sex is picked from a popup window, not from a dialog as on the mainland form.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sex_dialog_female_layout).performClick();
        assertTrue(type.findViewById(R.id.submit).isEnabled());

        type.findViewById(R.id.submit).performClick();
        Host.waitFor(type::isFinishing);
        // The record marks the card type as 2 and keeps the country that was typed in.
        assertEquals("2", user.get("cardAuthType").getAsString());
        assertEquals("瑞典", user.get("cardCountry").getAsString());
    }
}

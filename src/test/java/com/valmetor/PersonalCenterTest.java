/*
 * Drives the personal center from sign-in to sign-out. It creates a user on the backend behind
 * Host and writes that user's login into the user_info preferences before the activity is built,
 * so the screen starts signed in. It then waits for the header to show the user's nickname, taps
 * the first menu row and checks the browser intent that row starts. Last, it taps sign out and
 * checks both the stored flag and the reset header.
 */
package com.valmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valmetor.activity.InternalBrowserActivity;
import com.valmetor.base.RemoteAPI;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The root "Me" screen: the signed-in owner's header and menu from app/sys/center, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    @Test
    public void showsTheOwnerFromTheServerAndSignsOut() {
        Host.backend();
        Host.volley();
        Application app = RuntimeEnvironment.getApplication();
        // The mobile is "137" followed by an eight-digit number when nanoTime is non-negative:
        // 10000000 plus a remainder below 80000000. For example, 10000000 + 2345678 = 12345678
        // gives 13712345678, so repeated runs are unlikely to reuse a mobile.
        JsonObject user = Host.backend().users().create("137" + (10000000 + (System.nanoTime() % 80000000)), "101");
        // Mode 0 is Context.MODE_PRIVATE. The flag, id and token written here are the three values
        // a login leaves, and later reads in this process see what apply() wrote.
        app.getSharedPreferences("user_info", 0).edit().putBoolean("hasLogin", true).putString("id", user.get("id").getAsString())
                .putString("token", Host.backend().users().issueToken(user)).apply();

        PersonalCenter me = Robolectric.buildActivity(PersonalCenter.class).setup().get();
        TextView name = me.findViewById(R.id.personal_center_top_phone);
        TextView greeting = me.findViewById(R.id.personal_center_top_greeting);
        // The nickname arrives from the server after setup, so the test polls until the TextView
        // shows it instead of asserting at once.
        Host.waitFor(() -> user.get("nickName").getAsString().equals(name.getText().toString()));
        assertTrue(greeting.getText().toString().endsWith("好"));
        assertEquals(View.VISIBLE, me.findViewById(R.id.personal_center_label_img).getVisibility());
        assertTrue(Host.text(me).contains("我的房子"));

        ((android.view.ViewGroup) me.findViewById(R.id.personal_center_list)).getChildAt(0).performClick();
        // The first row of the menu list must start the in-app browser on the server's myHouse
        // page, with the address passed as the url extra.
        Intent house = shadowOf(app).getNextStartedActivity();
        assertEquals(InternalBrowserActivity.class.getName(), house.getComponent().getClassName());
        assertEquals(RemoteAPI.HOST + "app/h5/user/myHouse", house.getStringExtra("url"));

        // Signing out clears hasLogin and resets the header: the log-in prompt goes in the name
        // slot, and the greeting and exit button are hidden.
        me.findViewById(R.id.exit_sign_btn).performClick();
        assertFalse(app.getSharedPreferences("user_info", 0).getBoolean("hasLogin", false));
        assertEquals(app.getString(R.string.immediately_log_in), name.getText().toString());
        assertEquals(View.GONE, greeting.getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.exit_sign_btn).getVisibility());
    }
}

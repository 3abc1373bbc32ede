/*
 * Covers two older screens. With READ_PHONE_STATE granted, WelcomeActivity registers one push
 * device in the Backend and, after a delay, starts SplashActivity. NewAlertDialogActivity's
 * confirm button opens WebCommentActivity with the url extra for type 1, and opens MainActivity
 * otherwise.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The old start screen starts push and reports the device's push token; the push dialog opens its target. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void reportsThePushTokenThenGoesOnToTheStart() {
        // The test holds the live seed array, so the wait sees the device the Backend adds. The
        // array must start empty for a size of 1 to mean this run's report.
        JsonArray devices = Host.backend().seed("learn").getAsJsonArray("pushDevices");
        // Granted before setup, so the welcome screen has phone-state access from its first
        // lifecycle step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.waitFor(() -> devices.size() == 1);
        assertEquals("1", devices.get(0).getAsJsonObject().get("deviceType").getAsString());

        // Moves the main looper's clock forward two seconds so that the delayed start runs; before
        // that, no next activity has been recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(SplashActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void pushDialogOpensTheArticleForType1_elseTheHome() {
        // Called for its effect before the dialog activity is built; its return value is not kept.
        Host.backend();
        Intent article = new Intent(RuntimeEnvironment.getApplication(), NewAlertDialogActivity.class)
                .putExtra("title", "新文章").putExtra("content", "防水层该刷多高").putExtra("type", 1).putExtra("url", "https://m.example/a");
        NewAlertDialogActivity dialog = Robolectric.buildActivity(NewAlertDialogActivity.class, article).setup().get();
        assertTrue(Host.text(dialog).contains("新文章\n防水层该刷多高"));
        dialog.findViewById(R.id.new_alert_dialog_confirm).performClick();
        Intent opened = shadowOf(dialog).getNextStartedActivity();
        assertEquals("com.valmetor.activity.WebCommentActivity", opened.getComponent().getClassName());
        assertEquals("https://m.example/a", opened.getStringExtra("url"));

        // An intent with no extras leaves type unset, so confirm takes the other branch to
        // MainActivity and finishes the dialog.
        dialog = Robolectric.buildActivity(NewAlertDialogActivity.class).setup().get();
        dialog.findViewById(R.id.new_alert_dialog_confirm).performClick();
        assertEquals("com.valmetor.dec.ui.MainActivity", shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }
}
